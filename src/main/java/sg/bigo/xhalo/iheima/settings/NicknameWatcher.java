package sg.bigo.xhalo.iheima.settings;

import android.text.Editable;
import android.text.TextWatcher;

/** Notes whether a nickname was typed; the submit button follows it once an avatar is set. */
final class NicknameWatcher implements TextWatcher {

    private final CompleteUserInfoActivity activity;

    NicknameWatcher(CompleteUserInfoActivity activity) {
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
        // Trimmed, so spaces alone count as no nickname.
        boolean filled = s != null && s.toString().trim().length() > 0;
        if (filled) {
            activity.signupHelper.markNicknameFilled();
        } else {
            activity.signupHelper.clearNickname();
        }
        // Runs on every edit, so clearing the field turns the button off again.
        activity.setSubmitEnabled(filled);
    }
}
