package sg.bigo.xhalo.iheima.settings;

import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;

/** Edits of an existing phone of the contact: the number is rewritten in place (rank 3) on save. */
final class PhoneTextWatcher implements TextWatcher {

    private final PhoneBookContactSettingActivity activity;
    private final ContactRecord phone;
    private final PhoneBookContactSettingActivity.PhoneEditorHolder holder;

    PhoneTextWatcher(PhoneBookContactSettingActivity activity, ContactRecord phone,
            PhoneBookContactSettingActivity.PhoneEditorHolder holder) {
        this.activity = activity;
        this.phone = phone;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString().trim();
        if (text.equals(phone.phone)) {
            return;
        }
        phone.phone = text;
        if (phone.rank != 1) {
            phone.rank = 3;
        }
        activity.markChanged();
    }
}
