package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/** The free-call button of a non-friend's dialog: starts a free call to the number. */
final class SendMessageListener implements ContactDetailDialog.PrimaryClickCallback {
    final FilterContactHelper helper;
    final String phone;
    final int uid;
    final String headIconUrl;

    SendMessageListener(FilterContactHelper helper, String phone, int uid, String headIconUrl) {
        this.helper = helper;
        this.phone = phone;
        this.uid = uid;
        this.headIconUrl = headIconUrl;
    }

    @Override
    public void onPrimaryClick() {
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            // A uid of -1 is sent as 0. The phone is passed as both the number and the display
            // value, with phoneId 0.
            int callee = (uid == -1) ? 0 : uid;
            helper.dialPhone(callee, phone, 0, phone);
        }
    }
}
