package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/** The "dial" button of a non-friend's dialog: calls the phone as a normal call. */
final class DialPhoneListener implements ContactDetailDialog.OptionClickCallback {
    final FilterContactHelper helper;
    final String phone;

    DialPhoneListener(FilterContactHelper helper, String phone) {
        this.helper = helper;
        this.phone = phone;
    }

    @Override
    public void onOptionClick() {
        // A normal call, as with the dial button of a friend's dialog.
        helper.dialNormal(phone);
    }
}
