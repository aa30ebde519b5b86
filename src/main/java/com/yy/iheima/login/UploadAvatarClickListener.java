/*
 * Click handler that continues registration with the phone, temporary cookie and salt captured
 * when the dialog was built. It then dismisses the dialog, whichever view was clicked.
 */
package com.yy.iheima.login;

import android.app.Dialog;
import android.view.View;

class UploadAvatarClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;
    final byte[] tempCookie;
    final byte[] tempSalt;
    final Dialog dialog;

    UploadAvatarClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, String phone, byte[] bArr, byte[] bArr2, Dialog dialog) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.phone = phone;
        this.tempCookie = bArr;
        this.tempSalt = bArr2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Because of this order, continueRegister runs before any dismiss listener set on the
        // dialog.
        this.activity.continueRegister(this.phone, this.tempCookie, this.tempSalt);
        this.dialog.dismiss();
    }
}
