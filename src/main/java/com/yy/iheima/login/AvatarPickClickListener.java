/*
 * Click handler for a two-option dialog. The take-photo item retries the pin login; the album item
 * continues registration with the phone, temporary cookie and salt captured at construction. The
 * dialog is dismissed after any click, including one whose id matches neither option.
 */
package com.yy.iheima.login;

import android.app.Dialog;
import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.yymeet.R;

class AvatarPickClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;
    final byte[] tempCookie;
    final byte[] tempSalt;
    final Dialog dialog;

    AvatarPickClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, String phone, byte[] bArr, byte[] bArr2, Dialog dialog) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.phone = phone;
        this.tempCookie = bArr;
        this.tempSalt = bArr2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_take_photo) {
            try {
                this.activity.loginWithPin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                this.activity.hideProgressDialog();
            }
        } else if (view.getId() == R.id.tv_select_from_album) {
            this.activity.continueRegister(this.phone, this.tempCookie, this.tempSalt);
        }
        this.dialog.dismiss();
    }
}
