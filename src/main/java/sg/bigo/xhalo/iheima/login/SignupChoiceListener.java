package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * The last choice for a number that already has an account: the first row logs in to it, the
 * second signs up a new account with the number (the old one loses it).
 */
final class SignupChoiceListener implements View.OnClickListener {
    final RegisterActivity activity;
    final String fullPhone;
    final byte[] regData;
    final Dialog dialog;

    SignupChoiceListener(RegisterActivity activity, String fullPhone, byte[] regData, Dialog dialog) {
        this.activity = activity;
        this.fullPhone = fullPhone;
        this.regData = regData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone before either path shows progress or leaves
        // the screen.
        dialog.dismiss();
        if (v.getId() == R.id.tv_take_photo) {
            try {
                activity.submitPinCode();
            } catch (YYServiceUnboundException e) {
                // When the service is unbound, only the progress comes down.
                activity.hideProgress();
            }
        } else if (v.getId() == R.id.tv_select_from_album) {
            // Both fields must be set before goToEnterUserInfo, which goes on with registerInfo.
            activity.registerInfo.cookie = regData;
            activity.registerInfo.registerFlag = 1;
            activity.markVerified(true);
            activity.goToEnterUserInfo();
        }
    }
}
