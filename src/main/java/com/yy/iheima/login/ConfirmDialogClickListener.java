/*
 * Handles the confirm dialog's buttons. The positive button starts the avatar upload, and every
 * click, positive or not, hides the shared alert afterwards.
 */
package com.yy.iheima.login;

import android.content.DialogInterface;
import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

class ConfirmDialogClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final SignupSmsVerifyUserInfoActivity activity;

    ConfirmDialogClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, CommonDialog commonDialog) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // The dismiss listener is removed before hideCommonAlert runs, so closing the alert
            // after a positive click triggers no dismiss callback.
            this.dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            this.activity.uploadAvatar();
        }
        this.activity.hideCommonAlert();
    }
}
