/*
 * Forwards a click to the phone fragment's editContact, passing the contact item captured when the
 * listener was created.
 */
package com.yy.iheima.contact;

import android.view.View;

class EditContactClickListener implements View.OnClickListener {
    final ContactInfoModel.ContactItem contact;
    final PhoneFragment fragment;

    EditContactClickListener(PhoneFragment phoneFragment, ContactInfoModel.ContactItem contactItem) {
        this.fragment = phoneFragment;
        this.contact = contactItem;
    }

    @Override
    public void onClick(View view) {
        this.fragment.editContact(this.contact);
    }
}
