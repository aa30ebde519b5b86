package com.yy.mobile.ui.login;

import android.view.View;

import com.yy.mobile.util.KeyboardUtils;

/**
 * The shade over the form while signing in takes the taps (so the form can't be changed) and
 * closes the keyboard.
 */
class CoverClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    CoverClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tap is only taken, and the keyboard closed; the form underneath stays untouched.
        if (fragment.getActivity() != null) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
    }
}
