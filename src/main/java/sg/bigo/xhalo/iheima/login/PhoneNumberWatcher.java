package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/** "Next" works once a number is typed. */
final class PhoneNumberWatcher implements TextWatcher {
    final FillPhoneNumberActivity activity;

    PhoneNumberWatcher(FillPhoneNumberActivity activity) {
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
        // Trimmed first, so a number made only of spaces keeps "Next" off: "  " gives length 0.
        activity.nextButton.setEnabled(s.toString().trim().length() > 0);
    }
}
