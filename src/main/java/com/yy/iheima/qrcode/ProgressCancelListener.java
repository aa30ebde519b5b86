package com.yy.iheima.qrcode;

import android.content.DialogInterface;

/** Back on the version check's progress: the screen stops waiting for the answer. */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final LowVersionInfoActivity activity;

    ProgressCancelListener(LowVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the dialog is dismissed; the check itself is not cancelled here.
        activity.dismissLoadingDialog();
    }
}
