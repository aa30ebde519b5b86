/*
 * Retries registration through proceedWithRegistration, hides the progress indicator if the
 * service is unbound, and dismisses the dialog either way.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class RetryClickListener implements View.OnClickListener {
    final Dialog dialog;
    final SignupSmsVerifyUserInfoSecondActivity activity;

    RetryClickListener(SignupSmsVerifyUserInfoSecondActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.activity.proceedWithRegistration();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            this.activity.hideProgress();
        }
        this.dialog.dismiss();
    }
}
