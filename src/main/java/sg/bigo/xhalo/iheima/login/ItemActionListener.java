package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/** The nick name of the sign-up: "finish" works once pin, nick name and password are typed. */
final class ItemActionListener implements TextWatcher {
    final SignupSmsVerifyUserInfoActivity activity;

    ItemActionListener(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback acts; the button state is worked out again from every field on each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.updateNextButtonState();
    }
}
