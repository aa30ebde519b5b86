package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing another account than the saved one takes down the saved account's name and picture;
 * typing it back shows them again.
 */
final class AccountTextWatcher implements TextWatcher {
    final LoginActivity activity;

    AccountTextWatcher(LoginActivity activity) {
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
        // Without a saved account there is no name or picture to hide, so typing changes nothing.
        if (!activity.hasSavedAccount) {
            return;
        }
        // This is an exact, case-sensitive match, so one extra character counts as another
        // account.
        boolean same = s.toString().equals(activity.account);
        // INVISIBLE keeps the layout from shifting as the name comes and goes.
        activity.nameView.setVisibility(same ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        activity.avatarView.setAlternateStyle(!same);
        if (!same) {
            // This keeps a password typed for the saved account from staying with another one.
            activity.passwordInput.setText("");
        }
    }
}
