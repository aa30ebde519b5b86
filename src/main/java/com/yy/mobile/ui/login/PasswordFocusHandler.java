package com.yy.mobile.ui.login;

import android.view.View;

/**
 * The password field focused: besides lighting its icon, a saved password (only a stand-in text
 * is shown for it) is cleared so that the user types a new one rather than editing the stand-in.
 */
class PasswordFocusHandler extends PasswordFocusListener {

    PasswordFocusHandler(LoginFragment fragment) {
        super(fragment);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon is lit first, so it follows the focus even when the text stays.
        super.onFocusChange(v, hasFocus);
        // Nothing is cleared on losing focus, with no saved password, or once the views are gone.
        if (!hasFocus || fragment.savedPassword == null || fragment.loginViews == null) {
            return;
        }
        String shown = fragment.loginViews.passwordEdit.getText().toString();
        if (LoginButtonListener.isSavedPassword(fragment, shown)) {
            fragment.loginViews.passwordEdit.setText("");
            // Cleared together with the text, so a later focus leaves what the user typed.
            fragment.savedPassword = null;
        }
    }
}
