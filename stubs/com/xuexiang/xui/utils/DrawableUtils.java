// Stand-in for XUI's DrawableUtils (library not served): tints drawables.
package com.xuexiang.xui.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** Returns a tinted copy of the drawable (null stays null). */
    public static Drawable setTint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** Same as {@link #setTint(Drawable, int)}. */
    public static Drawable j(Drawable drawable, int color) {
        return setTint(drawable, color);
    }
}
