package com.yy.mobile.ui;

import android.app.Dialog;
import android.widget.EditText;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The picture code typed into a verification dialog: handled as the sign-in picture code the
 * activity is waiting for (its token and chunks), if any.
 */
class PicCodeListener implements DialogManager.VerifyCodeListener {
    private final BaseActivity activity;

    PicCodeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // picCodeInfo is null while no sign-in waits for a picture code; cancel then does nothing.
        if (activity.picCodeInfo != null) {
            activity.picCodeInfo.onCancel();
        }
    }

    @Override
    public void onConfirm(Dialog dialog, EditText input) {
        if (activity.picCodeInfo != null) {
            activity.picCodeInfo.onConfirm(dialog, input);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh(Dialog dialog) {
        if (activity.picCodeInfo != null) {
            // Without a pending picture code a refresh is ignored.
            activity.picCodeInfo.onRefresh(dialog);
        }
    }
}
