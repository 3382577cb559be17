package com.veltetia.mushop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veltetia.mushop.R;

public class DialogUtils {
    /**
     * @return true when the click may go ahead, as Constants.canClick
     */
    public static boolean canClick() {
        return Constants.canClick();
    }

    /**
     * A title, a message and 取消 / 确定; either button closes the dialog and answers the listener.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, DialogClickListener listener) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onConfirm();
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
