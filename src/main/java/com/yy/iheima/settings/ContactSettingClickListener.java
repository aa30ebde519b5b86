/*
 * Click listener that asks the contact-setting activity to save the contact, whatever view was
 * clicked.
 */
package com.yy.iheima.settings;

import android.view.View;

class ContactSettingClickListener implements View.OnClickListener {

    final PhoneBookContactSettingActivity activity;

    ContactSettingClickListener(PhoneBookContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveContact();
    }
}
