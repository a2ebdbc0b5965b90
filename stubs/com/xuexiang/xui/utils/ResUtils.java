// Stand-in for XUI's ResUtils (library not served): reads colours and drawables from resources.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.xuexiang.xui.XUI;

public final class ResUtils {
    private ResUtils() {
    }

    /** Colour of a colour resource, read through the application context. */
    public static int getColor(int resId) {
        return ContextCompat.getColor(XUI.getContext(), resId);
    }

    /** Same as {@link #getColor(int)}. */
    public static int c(int resId) {
        return getColor(resId);
    }

    /** A drawable resource (plain or vector); the application context when {@code context} is null. */
    public static Drawable getVectorDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context != null ? context : XUI.getContext(), resId);
    }

    /** Same as {@link #getVectorDrawable(Context, int)}. */
    public static Drawable p(Context context, int resId) {
        return getVectorDrawable(context, resId);
    }

    /** A drawable resource. */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Same as {@link #getDrawable(Context, int)}. */
    public static Drawable h(Context context, int resId) {
        return getDrawable(context, resId);
    }
}
