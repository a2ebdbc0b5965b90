// Stand-in for XUI's KeyboardUtils (library not served): key filter that blocks back and home.
package com.xuexiang.xui.utils;

import android.view.KeyEvent;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** False for the back and home keys, which the caller then does not pass on; true otherwise. */
    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME;
    }

    /** Same as {@link #onDisableBackKeyDown(int)}. */
    public static boolean k(int keyCode) {
        return onDisableBackKeyDown(keyCode);
    }
}
