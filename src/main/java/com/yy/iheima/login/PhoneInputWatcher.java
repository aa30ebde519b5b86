/*
 * Text watcher that refreshes the next button's state on every edit. The first time the field
 * holds text, it reports a usage event carrying the activity's phone number, using
 * mPasswordChanged as a once-only flag.
 */
package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;

class PhoneInputWatcher implements TextWatcher {
    final SignupSmsVerifyUserInfoActivity activity;

    PhoneInputWatcher(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.updateNextButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is set before reporting and never reset here, so clearing and retyping doesn't
        // report again; null or empty text never reports.
        if (s != null && s.toString().length() > 0 && !this.activity.mPasswordChanged) {
            this.activity.mPasswordChanged = true;
            Property property = new Property();
            property.putString("Phone", this.activity.mPhone);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFillPassword", null, property);
        }
    }
}
