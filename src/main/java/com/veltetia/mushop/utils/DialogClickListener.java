package com.veltetia.mushop.utils;

/**
 * The two answers of DialogUtils.showConfirmDialog.
 */
public interface DialogClickListener {
    void onConfirm();

    void onCancel();
}
