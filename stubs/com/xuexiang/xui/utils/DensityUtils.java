// Stand-in for XUI's DensityUtils (library not served): dp to pixel conversion.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Converts dp to pixels with the context's display density (the system's when null). */
    public static int dp2px(Context context, float dpValue) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int a(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
