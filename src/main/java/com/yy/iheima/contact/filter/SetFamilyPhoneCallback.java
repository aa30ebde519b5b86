package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/** The free-call button of a friend's dialog: starts a free call to the friend. */
final class SetFamilyPhoneCallback implements ContactDetailDialog.PrimaryClickCallback {
    final FilterContactHelper helper;
    final int uid;
    final String phone;
    final long phoneId;
    final String headIconUrl;

    SetFamilyPhoneCallback(FilterContactHelper helper, int uid, String phone, long phoneId, String headIconUrl) {
        this.helper = helper;
        this.uid = uid;
        this.phone = phone;
        this.phoneId = phoneId;
        this.headIconUrl = headIconUrl;
    }

    @Override
    public void onPrimaryClick() {
        if (helper.fragment != null && helper.fragment.getActivity() != null) {
            // Unlike the non-friend button, uid and phoneId are passed as stored, with no mapping
            // of -1 to 0.
            helper.dialPhone(uid, phone, phoneId, phone);
        }
    }
}
