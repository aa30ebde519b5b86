/*
 * Finishes the call activity when the dialog it is attached to is cancelled, whichever dialog that
 * is.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    CancelListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
