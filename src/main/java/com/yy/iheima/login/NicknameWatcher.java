package com.yy.iheima.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** The nickname field of the sign-up profile: typing a name clears the error shown on it. */
class NicknameWatcher implements TextWatcher {
    final SignupProfileActivity activity;

    NicknameWatcher(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a non-blank name clears the error; blank text leaves it shown.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.nicknameInput.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
