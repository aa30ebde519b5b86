/*
 * Dialog button handler. The positive button hangs up and leaves through hangUpAndExit; any other
 * button only dismisses the dialog without touching the call.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class ConfirmClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ConfirmClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == DialogButtonIds.positiveButtonId) {
            this.activity.hangUpAndExit();
        } else {
            this.activity.dismissDialog();
        }
    }
}
