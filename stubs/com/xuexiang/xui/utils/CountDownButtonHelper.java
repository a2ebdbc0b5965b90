// Stand-in for XUI's CountDownButtonHelper (library not served): disables a button during a countdown.
package com.xuexiang.xui.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownButtonHelper {
    private final TextView button;
    private final int countDownSeconds;
    private CountDownTimer timer;

    /** @param button the button whose text shows the seconds left; @param countDownSeconds length */
    public CountDownButtonHelper(TextView button, int countDownSeconds) {
        this.button = button;
        this.countDownSeconds = countDownSeconds;
    }

    /** Starts the countdown: the button is disabled and shows "Ns" until the time is up. */
    public void d() {
        if (button == null) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        final CharSequence originalText = button.getText();
        button.setEnabled(false);
        timer = new CountDownTimer(countDownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(originalText);
            }
        };
        button.setText(countDownSeconds + "s");
        timer.start();
    }
}
