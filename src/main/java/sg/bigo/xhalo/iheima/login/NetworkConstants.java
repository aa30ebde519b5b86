package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the sign-up's phone input: "get the code" works once a number is typed and no
 * countdown runs.
 */
final class NetworkConstants implements TextWatcher {
    final RegisterActivity activity;

    NetworkConstants(RegisterActivity activity) {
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
        // A countdown of 1–59 counts as running; 0 and 60 count as idle.
        boolean counting = activity.countdown > 0 && activity.countdown < 60;
        // While a countdown runs or a code has been submitted, typing leaves the button alone.
        if (!counting && !activity.pinSubmitted) {
            activity.resendButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
