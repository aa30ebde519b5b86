/*
 * Finishes the call screen when its dialog is cancelled, so dismissing the prompt also leaves the
 * screen.
 */
package com.yy.iheima.chat.call;

import android.content.DialogInterface;

class FinishCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    FinishCancelListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
