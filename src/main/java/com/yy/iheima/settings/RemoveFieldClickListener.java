/*
 * Removes an existing phone row: marks its contact with flags 1, drops the row view and its
 * phoneViews entry, and marks the activity changed.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.contacts.PinyinContact;

class RemoveFieldClickListener implements View.OnClickListener {

    final PhoneBookContactSettingActivity activity;
    final PinyinContact contact;
    final PhoneBookContactSettingActivity.PhoneRowHolder holder;

    RemoveFieldClickListener(PhoneBookContactSettingActivity activity, PinyinContact contact, PhoneBookContactSettingActivity.PhoneRowHolder holder) {
        this.activity = activity;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        contact.flags = 1;
        activity.llAllPhone.removeView(holder.rowView);
        activity.phoneViews.remove(contact);
        // Only when the removed row was the selected one does saveMode become 1; otherwise
        // saveMode is left untouched.
        if (holder.selected)
            activity.saveMode = 1;
        activity.markChanged();
    }
}
