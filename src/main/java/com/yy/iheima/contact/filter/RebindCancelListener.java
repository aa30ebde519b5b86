package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.contact.add.AddContactSelectActivity;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.widget.dialog.ActionDialog;

/**
 * The "add number" menu: a new phone-book contact with the number, or the number added to an
 * existing contact.
 */
final class RebindCancelListener implements ActionDialog.ItemClickCallback {
    final FilterContactHelper helper;
    final String phoneRawId;
    final String phoneId;
    final String phone;
    final String name;
    final String type;

    RebindCancelListener(FilterContactHelper helper, String phoneRawId, String phoneId, String phone, String name,
            String type) {
        this.helper = helper;
        this.phoneRawId = phoneRawId;
        this.phoneId = phoneId;
        this.phone = phone;
        this.name = name;
        this.type = type;
    }

    @Override
    public void onItemSelected(int index) {
        // Does nothing once the fragment or its activity is gone, since both intents need an
        // activity.
        if (helper.fragment == null) {
            return;
        }
        Activity activity = helper.fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent;
        // Index 0 opens a new phone-book contact filled with the name and number. Every other
        // index adds the number to an existing contact, and that screen gets only the number.
        if (index == 0) {
            intent = new Intent(activity, PhoneBookContactSettingActivity.class);
            intent.putExtra("new_contact_name", name);
            intent.putExtra("new_phone_num", phone);
        } else {
            intent = new Intent(activity, AddContactSelectActivity.class);
            intent.putExtra("new_phone_num", phone);
        }
        activity.startActivity(intent);
    }
}
