package com.yy.mobile.ui.login;

import android.view.View;

/**
 * The password field's icon lights up while the field has the focus.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
    /**
     * Package-visible so that PasswordFocusHandler can reach the fragment.
     */
    final LoginFragment fragment;

    PasswordFocusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the views are not there, nothing is lit.
        if (fragment.loginViews != null && fragment.loginViews.passwordIcon != null) {
            fragment.loginViews.passwordIcon.setSelected(hasFocus);
        }
    }
}
