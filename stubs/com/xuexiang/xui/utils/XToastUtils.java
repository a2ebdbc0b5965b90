// Stand-in for XUI's XToastUtils (library not served): shows toasts on the main thread.
package com.xuexiang.xui.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xui.XUI;

public final class XToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private XToastUtils() {
    }

    /** Shows a short toast. */
    public static void toast(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /** Shows a toast for the given duration ({@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}). */
    public static void toast(CharSequence msg, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XUI.getContext(), msg, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(XUI.getContext(), msg, duration).show());
        }
    }

    /** Error message. */
    public static void a(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /** Success message. */
    public static void c(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /** Plain message; same as {@link #toast(CharSequence)}. */
    public static void d(CharSequence msg) {
        toast(msg);
    }

    /** Plain message with a duration; same as {@link #toast(CharSequence, int)}. */
    public static void e(CharSequence msg, int duration) {
        toast(msg, duration);
    }

    /** Info message. */
    public static void f(CharSequence msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }
}
