// Stand-in for TongDun's JNIHelper (SDK's native checks not served): plain checks with no native code.
package cn.tongdun.mobrisk.core.tools;

import java.lang.reflect.Method;

public final class JNIHelper {
    private JNIHelper() {
    }

    /** Names of hooking frameworks found; "" when none is found (no native check here). */
    public static String detectHook() {
        return "";
    }

    /** Debug flags from native checks; 0 as there are none here (the Java debugger check is the caller's). */
    public static int detectDebug() {
        return 0;
    }

    /** A system property: the platform's property store where reachable, else the JVM's, else {@code def}. */
    public static String getProperty(String key, String def) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            if (value instanceof String && !((String) value).isEmpty()) {
                return (String) value;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // not on a platform with SystemProperties
        }
        return System.getProperty(key, def);
    }
}
