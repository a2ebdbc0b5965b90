// Stand-in for XUI's StatusBarUtils (library not served): lays content under a coloured status bar.
package com.xuexiang.xui.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * Lets the activity's content draw under the status bar, gives the bar the colour
     * {@code colorOn5x} (an ARGB value; 0 is transparent) and dark icons when {@code isDark}.
     */
    public static void initStatusBarStyle(Activity activity, boolean isDark, int colorOn5x) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorOn5x);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Same as {@link #initStatusBarStyle(Activity, boolean, int)}. */
    public static void h(Activity activity, boolean isDark, int colorOn5x) {
        initStatusBarStyle(activity, isDark, colorOn5x);
    }

    /** Height of the status bar in pixels, 0 when the platform does not say. */
    public static int getStatusBarHeight(android.content.Context context) {
        android.content.res.Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
