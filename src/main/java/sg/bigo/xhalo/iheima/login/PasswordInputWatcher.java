package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/** The log-in button works once both the number and the password are typed. */
final class PasswordInputWatcher implements TextWatcher {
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
        // Runs after every change, deletes and pastes included, so the button state never lags
        // behind the field's current text.
        activity.updateLoginButtonState();
    }
}
