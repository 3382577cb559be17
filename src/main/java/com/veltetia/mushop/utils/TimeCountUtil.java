/*
 * A CountDownTimer tied to one TextView. Each tick disables the view and shows the whole seconds
 * left. The finish restores its label and enables it again.
 */
package com.veltetia.mushop.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The send-code countdown: the button shows the seconds left and takes no taps until it ends.
 */
public class TimeCountUtil extends CountDownTimer {
    private final Activity activity;
    private final TextView textView;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setEnabled(false);
        // Integer division truncates, so with 3500 ms left the label shows 3.
        textView.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        // A screen that is finishing is left as it is, so its button is not touched.
        if (activity.isFinishing()) {
            return;
        }
        textView.setText("重新获取验证码");
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
