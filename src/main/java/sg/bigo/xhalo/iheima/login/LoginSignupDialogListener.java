package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * The last choice for a number that already has an account: the first row logs in to it, the
 * second signs up a new account with the number (forced; the old account loses it).
 */
final class LoginSignupDialogListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;
    final byte[] token;
    final byte[] salt;
    final Dialog dialog;

    LoginSignupDialogListener(SignupSmsVerifyUserInfoActivity activity, String phone, byte[] token, byte[] salt,
                              Dialog dialog) {
        this.activity = activity;
        this.phone = phone;
        this.token = token;
        this.salt = salt;
        this.dialog = dialog;
    }

    /**
     * Either row closes the dialog first. On an unbound service the progress is hidden, since no
     * answer will come.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == R.id.tv_take_photo) {
            try {
                activity.loginWithPin();
            } catch (YYServiceUnboundException e) {
                activity.hideProgress();
            }
        } else if (v.getId() == R.id.tv_select_from_album) {
            // The fields are filled before onPinVerified(true), which goes on with the sign-up
            // using them.
            activity.registerInfo.flag = 1;
            activity.registerInfo.phone = PhoneNumUtil.toPhoneLong(phone);
            activity.registerInfo.avatarBytes = token;
            activity.registerInfo.salt = salt;
            activity.pinAwaitingVerify = true;
            activity.onPinVerified(true);
        }
    }
}
