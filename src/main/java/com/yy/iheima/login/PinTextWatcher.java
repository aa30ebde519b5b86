/*
 * Watches the pin field after each edit. It refreshes the next button, submits the pin once its
 * trimmed length equals smsCodeLength, and reports SignupFillPincode on the first non-blank text.
 */
package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;

class PinTextWatcher implements TextWatcher {
    final SignupSmsVerifyUserInfoActivity activity;

    PinTextWatcher(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.updateNextButtonState();
        // The length must match exactly: with smsCodeLength 6, "12345" and "1234567" are not
        // submitted, while " 123456 " is submitted as "123456" after trimming.
        if (!(s == null || s.toString().trim().length() != this.activity.smsCodeLength)) {
            this.activity.onPinEntered(s.toString().trim());
        }
        // mPinChanged makes the report fire once; unlike the name watcher, whitespace-only text
        // does not count here.
        if (s != null && s.toString().trim().length() > 0 && !this.activity.mPinChanged) {
            this.activity.mPinChanged = true;
            Property property = new Property();
            property.putString("Phone", this.activity.mPhone);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFillPincode", null, property);
        }
    }
}
