package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button of the phone-number screen once both the number and the password
 * are filled in.
 */
class PasswordInputWatcher implements TextWatcher {
    final FillPhoneNumberSecondActivity activity;

    PasswordInputWatcher(FillPhoneNumberSecondActivity activity) {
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
        // Checked after every edit, so clearing a field disables the button again.
        activity.updateSubmitState();
    }
}
