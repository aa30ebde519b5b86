package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/** The free-call button of a number with no account (the call goes to the phone line). */
final class FreeCallConfirmListener implements ContactDetailDialog.PrimaryClickCallback {
    final FilterContactHelper helper;
    final String phone;
    final long phoneId;

    FreeCallConfirmListener(FilterContactHelper helper, String phone, long phoneId) {
        this.helper = helper;
        this.phone = phone;
        this.phoneId = phoneId;
    }

    @Override
    public void onPrimaryClick() {
        // Does nothing once the fragment has no activity.
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            helper.dialPhone(0, phone, phoneId, phone);
        }
    }
}
