package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.view.View;

import com.yy.iheima.contact.ContactUtils;

/** The avatar in a contact's dialog: opens the contact's detail page and closes the dialog. */
final class DetailClickListener implements View.OnClickListener {
    final FilterContactHelper helper;
    final long phoneId;
    final String phone;
    final int uid;
    final String name;

    DetailClickListener(FilterContactHelper helper, long phoneId, String phone, int uid, String name) {
        this.helper = helper;
        this.phoneId = phoneId;
        this.phone = phone;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        if (helper.fragment == null) {
            return;
        }
        Activity activity = helper.fragment.getActivity();
        if (activity == null) {
            return;
        }
        // uid 0 and -1 mean no account. Those open the phone-book entry by phoneId and phone
        // instead.
        if (uid != 0 && uid != -1) {
            ContactUtils.openContactDetail(activity, uid, false, false, 0);
        } else {
            ContactUtils.openContactByPhone(activity, phoneId, phone, null);
        }
        // Dismissed after the detail page is started. The field is cleared so a later click does
        // not dismiss the same dialog twice.
        if (helper.currentDialog != null) {
            helper.currentDialog.dismiss();
            helper.currentDialog = null;
        }
    }
}
