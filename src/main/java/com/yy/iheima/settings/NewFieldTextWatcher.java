/*
 * Watches the edit field of a newly added phone row. Typing into the last row appends another
 * empty row, so a blank row follows the one being filled. Every edit shows the row's delete
 * button, copies the text into the contact with flags 3 and marks the activity changed.
 */
package com.yy.iheima.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.yy.iheima.contacts.PinyinContact;

class NewFieldTextWatcher implements TextWatcher {

    final PhoneBookContactSettingActivity activity;
    final PinyinContact contact;
    final PhoneBookContactSettingActivity.PhoneRowHolder holder;

    NewFieldTextWatcher(PhoneBookContactSettingActivity activity, PinyinContact contact, PhoneBookContactSettingActivity.PhoneRowHolder holder) {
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
        if (s.toString().length() > 0) {
            // Identity comparison against the last entry of newPhones, which must be non-empty
            // here; editing an earlier row adds nothing.
            if (activity.newPhones.get(activity.newPhones.size() - 1) == contact)
                activity.onAddPhoneClick();
        }
        // Shown after any edit, even one that leaves the field empty.
        holder.deleteButton.setVisibility(View.VISIBLE);
        contact.accountName = s.toString();
        contact.flags = 3;
        activity.markChanged();
    }
}
