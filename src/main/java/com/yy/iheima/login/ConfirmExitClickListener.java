/*
 * Exit confirmation handler. The positive button finishes the activity, and any click also hides
 * the shared alert afterwards, so the alert closes even when the user stays.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.yymeet.R;

class ConfirmExitClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;

    ConfirmExitClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            this.activity.finish();
        }
        this.activity.hideCommonAlert();
    }
}
