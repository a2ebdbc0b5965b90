// Stand-in for XAOP's entry class (library not served; no aspect weaving here): keeps the app and the permission-denied listener.
package com.xuexiang.xaop;

import android.app.Application;
import android.content.Context;

import java.util.List;

public final class XAOP {
    private static Context sContext;
    private static OnPermissionDeniedListener sOnPermissionDeniedListener;

    private XAOP() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** Listener told which permissions a permission request had denied. */
    public static void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        sOnPermissionDeniedListener = listener;
    }

    public static OnPermissionDeniedListener getOnPermissionDeniedListener() {
        return sOnPermissionDeniedListener;
    }

    public interface OnPermissionDeniedListener {
        void onDenied(List<String> permissionsDenied);
    }
}
