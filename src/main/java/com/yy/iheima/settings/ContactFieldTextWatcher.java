/*
 * Keeps a phone row's PinyinContact in step with its edit field: after every change the text
 * becomes the contact's accountName, its flags become 3, and the activity is marked changed.
 */
package com.yy.iheima.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.iheima.contacts.PinyinContact;

class ContactFieldTextWatcher implements TextWatcher {

    final PhoneBookContactSettingActivity activity;
    final PinyinContact contact;
    final PhoneBookContactSettingActivity.PhoneRowHolder holder;

    ContactFieldTextWatcher(PhoneBookContactSettingActivity activity, PinyinContact contact, PhoneBookContactSettingActivity.PhoneRowHolder holder) {
        this.activity = activity;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including one that empties the field, so accountName can become an
        // empty string.
        contact.accountName = s.toString();
        contact.flags = 3;
        // Only the selected row also updates the activity's editPhone and sets saveMode to 3;
        // other rows change only their own contact.
        if (holder.selected) {
            activity.editPhone = contact.accountName;
            activity.saveMode = 3;
        }
        activity.markChanged();
    }
}
