package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** The company field of the sign-up profile: typing a company clears the error shown on it. */
class CompanyWatcher implements TextWatcher {
    final SignupProfileActivity activity;

    CompanyWatcher(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only text that is not blank clears the error, so typing spaces keeps it. The error is
        // never set here.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.companyInput.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
