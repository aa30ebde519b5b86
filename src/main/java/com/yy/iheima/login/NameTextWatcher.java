/*
 * Watches the nickname field. Each change refreshes the next button and clears the field's error
 * once there is non-blank text. The first non-empty text reports a SignupFillName event with the
 * phone, and the mNameChanged flag keeps that report from repeating.
 */
package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;

class NameTextWatcher implements TextWatcher {
    final SignupSmsVerifyUserInfoActivity activity;

    NameTextWatcher(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.updateNextButtonState();
        // Blank or whitespace-only text keeps any error already shown.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            this.activity.mNickNameEdit.setError(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reports only when the text is non-empty and mNameChanged is still false; the flag is set
        // first so later edits do not report again.
        if (!(s == null || s.toString().length() <= 0 || this.activity.mNameChanged)) {
            this.activity.mNameChanged = true;
            Property property = new Property();
            property.putString("Phone", this.activity.mPhone);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFillName", null, property);
        }
    }
}
