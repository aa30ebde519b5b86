package com.yy.mobile.ui.accounts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the new password input: checks the password as it is typed and updates the next
 * button.
 */
class NewPasswordWatcher implements TextWatcher {

    private final ModifyPwdSetNewPasswordFragment fragment;

    NewPasswordWatcher(ModifyPwdSetNewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing is checked while errorInfo is null, so neither call below runs then.
        if (fragment.errorInfo == null) {
            return;
        }
        // Checked on every change, so the error and the next button follow the current text.
        fragment.validatePassword(s);
        fragment.updateNextButton();
    }
}
