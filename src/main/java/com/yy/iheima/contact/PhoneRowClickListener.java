package com.yy.iheima.contact;

import android.view.View;

/** A tap on a phone row of the phone page: the call choice for that phone. */
class PhoneRowClickListener implements View.OnClickListener {
    final PhoneFragment fragment;
    final ContactInfoModel.ContactItem phone;

    PhoneRowClickListener(PhoneFragment fragment, ContactInfoModel.ContactItem phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on unmasked rows, so the dialog always gets a visible number.
        fragment.showCallDialog(phone);
    }
}
