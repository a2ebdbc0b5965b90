// Stand-in for TongDun's TDRisk (SDK not served): builds the device blackbox with the app's own device code.
package cn.tongdun.mobrisk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.tongdun.mobrisk.beans.DeviceInfo;

import org.json.JSONObject;

import device.BatteryInfo;
import device.CpuInfo;
import device.DebugDetector;
import device.DeviceIdProvider;
import device.DeviceScreen;
import device.HookDetector;
import device.LocaleTimeZoneInfo;
import device.RootDetector;
import device2.DeviceDetailBuilder;

/**
 * {@link #getBlackbox()} gives {"device_id", "device_risk_label", "device_detail"}: the id from
 * DeviceIdProvider, the details from a {@link DeviceInfo} that DeviceDetailBuilder turns into JSON.
 * Built once per process, on first use.
 */
public final class TDRisk {
    private static Context sContext;
    private static JSONObject sBlackbox;

    private TDRisk() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    /** The device blackbox; an empty object before init. */
    public static synchronized JSONObject getBlackbox() {
        if (sContext == null) {
            return new JSONObject();
        }
        if (sBlackbox == null) {
            DeviceIdProvider ids = new DeviceIdProvider(sContext.getContentResolver());
            sBlackbox = DeviceDetailBuilder.INSTANCE.buildDeviceDetail(ids.getDeviceId(), collect(sContext, ids));
        }
        return sBlackbox;
    }

    private static DeviceInfo collect(Context context, DeviceIdProvider ids) {
        DeviceInfo info = new DeviceInfo();
        info.androidId = ids.fetchAndroidId();
        info.identifier = ids.getIdentifier(context);
        info.vbmetaDigest = ids.getVbmetaDigest();
        try {
            RootDetector root = new RootDetector();
            info.root = root.isRooted();
            info.magisk = root.hasMagisk();
        } catch (RuntimeException ignored) {
            // left false
        }
        info.debug = new DebugDetector().getDebugFlags();
        info.hook = new HookDetector().getHookInfo();
        info.xposed = classExists("de.robv.android.xposed.XposedBridge");
        info.emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
        DeviceScreen screen = new DeviceScreen(context);
        info.filesAbsolutePath = screen.getFilesDirPath();
        info.packageName = screen.getPackageName2();
        try {
            info.screenResolution = screen.getMScreenResolution();
        } catch (RuntimeException ignored) {
            // screen metrics could not be read
        }
        info.screenSize = screen.getScreenSize();
        info.harmonyOs = screen.isHarmonyOs();
        CpuInfo cpu = new CpuInfo();
        info.cpuCoreCount = cpu.getCoreCount();
        info.cpuAbi = cpu.getAbiList();
        info.cpuHardware = cpu.getHardware();
        info.cpuProcessor = cpu.getProcessor();
        try {
            BatteryInfo battery = new BatteryInfo(context);
            info.batteryHealth = battery.getHealthText();
            info.batteryStatus = battery.getStatusText();
            info.batteryLevel = battery.getLevel();
            info.batteryTemperature = battery.getTemperature2();
            info.batteryCapacity = battery.getBatteryCapacity();
        } catch (RuntimeException ignored) {
            // no battery broadcast
        }
        LocaleTimeZoneInfo locale = new LocaleTimeZoneInfo();
        info.language = locale.getLanguage2();
        info.country = locale.getCountry2();
        info.timeZone = locale.getTimeZoneName();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        return info;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name, false, TDRisk.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
