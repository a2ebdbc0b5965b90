// Stand-in for XUI's Utils (library not served): sets and releases view backgrounds.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class Utils {
    private Utils() {
    }

    /** Sets the drawable resource as the view's background. */
    public static void o(Context context, View view, int resId) {
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(context, resId));
        }
    }

    /**
     * Detaches the view's background so the view no longer holds it. The bitmap is not recycled:
     * resource drawables share it with the resource cache.
     */
    public static void n(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        view.setBackground(null);
        if (background != null) {
            background.setCallback(null);
        }
    }
}
