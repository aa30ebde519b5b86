package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextWatcher;

/** The sign-up password cannot hold spaces: they are taken out as they are typed. */
final class PhoneListSync implements TextWatcher {
    final EnterUserInfoActivity activity;

    PhoneListSync(EnterUserInfoActivity activity) {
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
        // Walks from the end so each deletion leaves the indexes still to visit unchanged, e.g. "a
        // b c" drops index 3, then 1.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (Character.isWhitespace(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
    }
}
