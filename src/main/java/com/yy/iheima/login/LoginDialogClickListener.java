package com.yy.iheima.login;

import android.app.Dialog;
import android.view.View;

/** "Log in" in the already-registered dialog: logs in to the account the number has. */
class LoginDialogClickListener implements View.OnClickListener {
    final LoginBySmsActivity activity;
    final String phoneNum;
    final Dialog dialog;

    LoginDialogClickListener(LoginBySmsActivity activity, String phoneNum, Dialog dialog) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the log-in starts, so it is not left on screen behind the
        // progress.
        dialog.dismiss();
        activity.loginWithSession(phoneNum);
    }
}
