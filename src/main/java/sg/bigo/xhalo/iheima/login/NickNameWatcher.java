package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Clears the nick name's error while it is edited and counts its first edit. */
final class NickNameWatcher implements TextWatcher {
    final EnterUserInfoActivity activity;

    NickNameWatcher(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The error is cleared only once the text has a non-space character, so spaces alone keep
        // it.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.nickNameEdit.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every edit that leaves text behind; counting only the first edit is left to
        // the tracker, which may be null.
        if (s.length() > 0 && activity.tracker != null) {
            activity.tracker.onNickNameEdited();
        }
    }
}
