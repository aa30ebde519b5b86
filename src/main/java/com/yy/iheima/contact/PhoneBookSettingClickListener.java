/*
 * Click handler in the contact fragment that opens the phone book contact settings screen. The
 * intent is built from the fragment's host activity.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.PhoneBookContactSettingActivity;

class PhoneBookSettingClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    PhoneBookSettingClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), PhoneBookContactSettingActivity.class));
    }
}
