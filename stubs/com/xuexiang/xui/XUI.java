// Stand-in for XUI's XUI entry class (library not served): keeps the application context.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public final class XUI {
    private static Context sContext;

    private XUI() {
    }

    /** Stores the application context for the UI helpers. */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUI.init(Application) has not been called");
        }
        return sContext;
    }

    /** Same as {@link #getContext()}. */
    public static Context b() {
        return getContext();
    }
}
