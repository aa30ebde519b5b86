package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** The phone field of the sign-up: "next" works while a number (not only spaces) is typed. */
class PhoneTextWatcher implements TextWatcher {
    final SignupActivity activity;

    PhoneTextWatcher(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.nextButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
