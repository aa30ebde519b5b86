package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/** The "dial" button of a friend's dialog: calls the friend's phone as a normal call. */
final class ActiveCodeHistoryCallback implements ContactDetailDialog.OptionClickCallback {
    final FilterContactHelper helper;
    final String phone;

    ActiveCodeHistoryCallback(FilterContactHelper helper, String phone) {
        this.helper = helper;
        this.phone = phone;
    }

    @Override
    public void onOptionClick() {
        // Goes through dialNormal, not the free-call path that FreeCallConfirmListener takes with
        // dialPhone.
        helper.dialNormal(phone);
    }
}
