/*
 * Removes an added phone row: the row's contact leaves the activity's newPhones list and its view
 * leaves llAllPhone.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.contacts.PinyinContact;

class DeleteFieldClickListener implements View.OnClickListener {

    final PhoneBookContactSettingActivity activity;
    final PinyinContact contact;
    final PhoneBookContactSettingActivity.PhoneRowHolder holder;

    DeleteFieldClickListener(PhoneBookContactSettingActivity activity, PinyinContact contact, PhoneBookContactSettingActivity.PhoneRowHolder holder) {
        this.activity = activity;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Unlike RemoveFieldClickListener, this sets no flags or saveMode and does not mark the
        // activity changed.
        activity.newPhones.remove(contact);
        activity.llAllPhone.removeView(holder.rowView);
    }
}
