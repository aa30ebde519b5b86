/*
 * On click, starts an SMS with an empty body to the contact's phone through CallUtil.sendSms,
 * using the fragment's activity.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.util.CallUtil;

class PhoneShareClickListener implements View.OnClickListener {
    final ContactInfoModel.ContactItem contact;
    final PhoneFragment fragment;

    PhoneShareClickListener(PhoneFragment phoneFragment, ContactInfoModel.ContactItem contactItem) {
        this.fragment = phoneFragment;
        this.contact = contactItem;
    }

    @Override
    public void onClick(View view) {
        CallUtil.sendSms(this.fragment.getActivity(), this.contact.phone, "");
    }
}
