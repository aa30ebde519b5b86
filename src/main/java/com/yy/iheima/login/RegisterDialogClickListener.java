package com.yy.iheima.login;

import android.app.Dialog;
import android.view.View;

/**
 * "Register again" in the already-registered dialog: a new account is made for the number, so the
 * sign-up goes on to the profile step with the force flag set.
 */
class RegisterDialogClickListener implements View.OnClickListener {
    final LoginBySmsActivity activity;
    final String phoneNum;
    final byte[] pin;
    final boolean isSn;
    final Dialog dialog;

    RegisterDialogClickListener(LoginBySmsActivity activity, String phoneNum, byte[] pin, boolean isSn, Dialog dialog) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.pin = pin;
        this.isSn = isSn;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, before the profile step opens.
        dialog.dismiss();
        UserRegisterInfo info = activity.newRegisterInfo(
                com.yy.iheima.util.PhoneNumUtil.phoneToLong(phoneNum), new String(pin), isSn);
        // Set on this freshly built info only, so the force flag goes with this registration
        // alone.
        info.forceRegister = 1;
        // Cleared before moving on, so the profile step sees the pin as not auto-filled.
        activity.pinAutoFilled = false;
        activity.gotoSignupProfile(info);
    }
}
