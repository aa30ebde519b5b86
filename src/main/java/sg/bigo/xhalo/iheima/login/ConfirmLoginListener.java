package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/** "Log in" of the already-registered question: logs in to that account with the code. */
final class ConfirmLoginListener implements View.OnClickListener {
    final RegisterActivity activity;
    final Dialog dialog;

    ConfirmLoginListener(RegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The question closes before submitting, so a failure message is not hidden behind it.
        dialog.dismiss();
        try {
            activity.submitPinCode();
        } catch (YYServiceUnboundException e) {
            activity.hideProgress();
        }
    }
}
