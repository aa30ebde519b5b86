/*
 * Cancelling the dialog this listener is attached to finishes the call screen. That is the
 * listener's only effect; the call itself is not touched here.
 */
package com.yy.iheima.chat.call;

import android.content.DialogInterface;

class DialogCancelFinishListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    DialogCancelFinishListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
