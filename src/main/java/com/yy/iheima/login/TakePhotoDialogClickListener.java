/*
 * Click handler that starts the pin login and then dismisses the dialog for any view clicked,
 * without checking which one was tapped.
 */
package com.yy.iheima.login;

import android.app.Dialog;
import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;

class TakePhotoDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final SignupSmsVerifyUserInfoActivity activity;

    TakePhotoDialogClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, Dialog dialog) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.loginWithPin();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            this.activity.hideProgressDialog();
        }
        this.dialog.dismiss();
    }
}
