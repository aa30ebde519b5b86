package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/** The "dial" button of a number with no account: calls it as a normal call. */
final class VipFeedbackCallback implements ContactDetailDialog.OptionClickCallback {
    final FilterContactHelper helper;
    final String phone;

    VipFeedbackCallback(FilterContactHelper helper, String phone) {
        this.helper = helper;
        this.phone = phone;
    }

    @Override
    public void onOptionClick() {
        // The dialog is not dismissed here, unlike the SMS option. The number is dialled as given.
        helper.dialNormal(phone);
    }
}
