// Stand-in for XUI's UILog (library not served): writes tagged messages to the Android log.
package com.xuexiang.xui.logs;

import android.util.Log;

public final class UILog {
    private UILog() {
    }

    /** Logs an error-level message under the given tag. */
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
