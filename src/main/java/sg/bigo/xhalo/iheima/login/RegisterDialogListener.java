package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

/** "Sign up again" of the already-registered question: the last choice follows. */
final class RegisterDialogListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;
    final byte[] token;
    final byte[] salt;
    final Dialog dialog;

    RegisterDialogListener(SignupSmsVerifyUserInfoActivity activity, String phone, byte[] token, byte[] salt,
                           Dialog dialog) {
        this.activity = activity;
        this.phone = phone;
        this.token = token;
        this.salt = salt;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The question closes before the next choice opens, so the two never stack; the same
        // phone, token and salt are passed on.
        dialog.dismiss();
        activity.showLoginOrSignupDialog(phone, token, salt);
    }
}
