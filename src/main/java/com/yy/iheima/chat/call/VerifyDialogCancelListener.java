/*
 * Cancelling this dialog finishes the call screen and has no other effect, matching what the
 * dialog's buttons do when pressed.
 */
package com.yy.iheima.chat.call;

import android.content.DialogInterface;

class VerifyDialogCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    VerifyDialogCancelListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
