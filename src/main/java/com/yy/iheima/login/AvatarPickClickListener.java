package com.yy.iheima.login;

import android.app.Dialog;
import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.R;

class AvatarPickClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;
    final byte[] tempCookie;
    final byte[] tempSalt;
    final Dialog dialog;

    AvatarPickClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, String str, byte[] bArr, byte[] bArr2, Dialog dialog) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.phone = str;
        this.tempCookie = bArr;
        this.tempSalt = bArr2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The take-photo button logs in to the existing account. If the service is unbound, the
        // progress dialog is hidden.
        if (view.getId() == R.id.tv_take_photo) {
            try {
                this.activity.loginExistingAccount();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                this.activity.hideProgressDialog();
            }
        } else if (view.getId() == R.id.tv_select_from_album) {
            this.activity.regInfo.phoneNo = PhoneNumUtil.parsePhoneNumber(this.phone);
            this.activity.regInfo.countryCode = this.activity.countryCode;
            // A null cookie or salt keeps the value already in regInfo.
            if (this.tempCookie != null) {
                this.activity.regInfo.tempCookie = this.tempCookie;
            }
            if (this.tempSalt != null) {
                this.activity.regInfo.tempSalt = this.tempSalt;
            }
            this.activity.regInfo.forceRegister = 1;
            this.activity.regInfo.pinCode = this.activity.pinCode;
            // regMode 2 means the pin was filled automatically and 1 means manual entry. The flag
            // is then cleared, so it applies to one attempt only.
            if (this.activity.autoPinFilled) {
                this.activity.regInfo.regMode = 2;
            } else {
                this.activity.regInfo.regMode = 1;
            }
            this.activity.autoPinFilled = false;
            if (this.activity.showSignupTips) {
                this.activity.showProgressDialog(R.string.signup_tips_new);
            }
            SignupSmsVerifyUserInfoActivity.showProgress(this.activity, true);
        }
        this.dialog.dismiss();
    }
}
