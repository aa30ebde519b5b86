/*
 * Closes the call screen whenever the dialog this listener is attached to is cancelled, for
 * example with the back key.
 */
package com.yy.iheima.chat.call;

import android.content.DialogInterface;

class CallBackCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    CallBackCancelListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
