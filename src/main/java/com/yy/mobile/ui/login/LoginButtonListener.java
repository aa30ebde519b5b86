package com.yy.mobile.ui.login;

import android.view.View;

import com.duowan.mobile.R;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.yy.mobile.util.KeyboardUtils;

/**
 * The sign-in button: with both fields filled and the network up, signs in with the account and
 * password (a saved password goes as it was stored, already encrypted) in the state the switch
 * shows, and shows the loading.
 */
class LoginButtonListener implements View.OnClickListener {
    /** What the password field shows for a saved password too long to show. */
    static final String SAVED_PASSWORD_MASK = "00011178";

    private final LoginFragment fragment;

    LoginButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Whether the field still shows the saved password (or its stand-in text). */
    static boolean isSavedPassword(LoginFragment fragment, String shown) {
        String saved = fragment.savedPassword;
        // shown must not be null. An empty field is never taken as the saved password.
        if (saved == null || shown.length() == 0) {
            return false;
        }
        // The mask counts only when the saved value is over 20 characters. Example: a 32-character
        // saved value shown as the mask counts; a 10-character one does not.
        return shown.equals(saved) || (saved.length() > 20 && shown.equals(SAVED_PASSWORD_MASK));
    }

    @Override
    public void onClick(View v) {
        LoginFragment.LoginViews views = fragment.loginViews;
        if (views == null) {
            return;
        }
        if (!views.isInputFilled()) {
            fragment.toast(R.string.str_unkonw_error);
            return;
        }
        if (!fragment.checkNetToast()) {
            return;
        }
        KeyboardUtils.hideKeyboard(fragment.getActivity());
        // The account is trimmed, but the password is sent exactly as typed.
        String account = views.accountEdit.getText().toString().trim();
        String shown = views.passwordEdit.getText().toString();
        // When true, the saved value is sent in place of the field's text, and login is told it is
        // already encrypted.
        boolean encrypted = isSavedPassword(fragment, shown);
        String password = encrypted ? fragment.savedPassword : shown;
        // Cleared before every password sign-in so that an earlier third-party choice does not
        // apply to this one.
        CoreManager.getAuthCore().setThirdPartyLoginType(IAuthCore.ThirdType.None);
        CoreManager.getAuthCore().login(account, password, IAuthCore.LoginType.Passport,
                OnlineStateListener.stateOf(views.onlineSwitch.isChecked()), encrypted);
        fragment.showLoadingProgress();
    }
}
