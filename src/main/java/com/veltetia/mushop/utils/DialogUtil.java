package com.veltetia.mushop.utils;

import android.app.Activity;
import android.app.Dialog;

import com.veltetia.mushop.R;

/**
 * The loading dialog of one screen. mDialog exists from the start, so it can be dismissed even
 * when it was never shown.
 */
public class DialogUtil {
    private final Activity activity;
    public Dialog mDialog;

    public DialogUtil(Activity activity) {
        this.activity = activity;
        mDialog = new Dialog(activity, R.style.dialog);
        mDialog.setContentView(R.layout.dialog_loading);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoad() {
        if (!activity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
