/*
 * When the contact dialog is cancelled, reports it closed with false, unlike the save path, which
 * passes true.
 */
package com.yy.iheima.chat.call;

import android.content.DialogInterface;

class DialogCancelCallback implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    DialogCancelCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onContactDialogClosed(false);
    }
}
