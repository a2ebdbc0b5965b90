// Stand-in for XUI's CookieBar (library not served): a notice bar shown at the top of an activity.
package com.xuexiang.xui.widget.popupwindow.bar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtils;

public final class CookieBar {
    private CookieBar() {
    }

    /** Starts a notice for the activity. */
    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    /** Collects the notice's text, colour and duration, then shows it. */
    public static final class Builder {
        private final Activity activity;
        private long duration = 2000;
        private int backgroundColorRes;
        private String title = "";

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Background colour resource. */
        public Builder b(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        /** How long the bar stays, in milliseconds. */
        public Builder c(long millis) {
            duration = millis;
            return this;
        }

        /** The text shown. */
        public Builder d(String text) {
            title = text == null ? "" : text;
            return this;
        }

        /** Adds the bar on top of the activity's window and removes it after the duration. */
        public void e() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(() -> {
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                TextView bar = new TextView(activity);
                int pad = DensityUtils.dp2px(activity, 12);
                bar.setPadding(pad, StatusBarUtils.getStatusBarHeight(activity) + pad, pad, pad);
                bar.setText(title);
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(backgroundColorRes != 0
                        ? ContextCompat.getColor(activity, backgroundColorRes) : 0xFF323232);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                decor.addView(bar, lp);
                bar.postDelayed(() -> decor.removeView(bar), duration);
            });
        }
    }
}
