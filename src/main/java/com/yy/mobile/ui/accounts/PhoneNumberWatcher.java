package com.yy.mobile.ui.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the phone number input: hides the last error and enables the next button only for a
 * complete number.
 */
class PhoneNumberWatcher implements TextWatcher {

    private final ModifyPwdReqSMSCodeFragment fragment;

    PhoneNumberWatcher(ModifyPwdReqSMSCodeFragment fragment) {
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
        // Any edit hides the last error, even while the number is still incomplete.
        if (fragment.errorInfo != null) {
            fragment.errorInfo.setVisibility(View.GONE);
        }
        if (fragment.nextButton != null) {
            // Checked on every change, so deleting a digit of a complete number disables the
            // button again.
            fragment.nextButton.setEnabled(fragment.isPhoneValid());
        }
    }
}
