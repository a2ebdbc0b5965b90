package com.garranor.warehousetreasure.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.R;
import com.xuexiang.xui.logs.UILog;

import java.lang.ref.WeakReference;

public class SnackbarUtils {
    /**
     * Static and shared by every instance: each new SnackbarUtils overwrites it. Each instance
     * keeps its own Snackbar in {@link #snackbar}.
     */
    public static WeakReference<Snackbar> snackbarRef;
    @Nullable
    private final Snackbar snackbar;
    /**
     * Color applied by resetBackgroundColor(); it differs from the 0xff323232 that make() sets
     * first.
     */
    public static int backgroundColor = 0x1AEF763F;

    /**
     * This constructor always throws; use make() or the WeakReference constructor instead.
     */
    public SnackbarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 创建Snackbar
     */
    public static SnackbarUtils make(View view, String text) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        return new SnackbarUtils(new WeakReference<>(snackbar)).setBackgroundColor(0xff323232);
    }

    /**
     * Returns null when no reference was given or the Snackbar was already garbage collected
     * when this helper was created.
     */
    public Snackbar getSnackbar() {
        return snackbar;
    }

    /**
     * 设置Snackbar背景颜色
     */
    public SnackbarUtils setBackgroundColor(@ColorInt int backgroundColor) {
        if (getSnackbar() != null) {
            getSnackbar().getView().setBackgroundColor(backgroundColor);
        }
        return this;
    }

    /**
     * 重置为默认的Snackbar背景颜色
     */
    public SnackbarUtils resetBackgroundColor() {
        if (getSnackbar() != null) {
            getSnackbar().getView().setBackgroundColor(backgroundColor);
        }
        return this;
    }

    /**
     * 设置Snackbar信息字体颜色
     */
    public SnackbarUtils setTextColor(@ColorInt int color) {
        if (getSnackbar() != null) {
            TextView tv = getSnackbar().getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置Snackbar信息显示位置
     *
     * @param position Gravity.CENTER_VERTICAL、Gravity.TOP、Gravity.BOTTOM
     */
    public SnackbarUtils setGravity(int position) {
        // Builds new FrameLayout params that keep only width and height, so margins and other
        // existing layout settings are dropped.
        if (getSnackbar() != null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(getSnackbar().getView().getLayoutParams().width,
                            getSnackbar().getView().getLayoutParams().height);
            layoutParams.gravity = position;
            getSnackbar().getView().setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 显示Snackbar信息居中
     */
    public SnackbarUtils centerText() {
        if (getSnackbar() != null) {
            TextView tv = getSnackbar().getView().findViewById(R.id.snackbar_text);
            tv.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            tv.setGravity(Gravity.CENTER);
        }
        return this;
    }

    /** Same as setGravity. */
    public SnackbarUtils gravity(int position) {
        return setGravity(position);
    }

    /** Same as resetBackgroundColor: the default background. */
    public SnackbarUtils defaultStyle() {
        return resetBackgroundColor();
    }

    /** Same as setBackgroundColor. */
    public SnackbarUtils backColor(@ColorInt int backgroundColor) {
        return setBackgroundColor(backgroundColor);
    }

    /** Ends a settings chain; show() is called on what it returns. */
    public SnackbarUtils build() {
        return this;
    }

    /**
     * 显示Snackbar
     */
    public void show() {
        if (getSnackbar() != null) {
            getSnackbar().show();
        } else {
            // Logs instead of showing once the weak reference has been cleared.
            UILog.b("SnackbarUtils", "已经被回收");
        }
    }

    /**
     * Replaces the shared static reference and keeps this instance's own Snackbar.
     */
    public SnackbarUtils(@Nullable WeakReference<Snackbar> snackbarRef) {
        SnackbarUtils.snackbarRef = snackbarRef;
        this.snackbar = snackbarRef != null ? snackbarRef.get() : null;
    }
}
