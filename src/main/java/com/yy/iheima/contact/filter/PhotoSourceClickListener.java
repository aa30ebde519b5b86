package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.PhoneNumUtil;

/**
 * The dial pad's call button: offers the ways to call the typed number (free call when it is a
 * valid number, or a normal call), titled with the contact's name when the number is known.
 */
final class PhotoSourceClickListener implements View.OnClickListener {
    final FilterContactHelper helper;

    PhotoSourceClickListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // A click does nothing until both the fragment and the dial pad are set.
        if (helper.fragment == null || helper.t9Panel == null) {
            return;
        }
        Activity activity = helper.fragment.getActivity();
        String input = helper.t9Panel.getCurrentInput();
        if (activity == null || TextUtils.isEmpty(input)) {
            return;
        }
        // The contact pool is keyed by the formatted number. When formatting fails, the raw input
        // is used as the key instead.
        String formatPhone = PhoneNumUtil.formatPhone(activity, input);
        if (formatPhone == null) {
            formatPhone = input;
        }
        ContactPool pool = ContactPool.getInstance();
        int uid = pool.getUidOfPhone(formatPhone);
        long contactId = pool.getContactIdByPhone(formatPhone);
        String name = pool.getNameByPhone(formatPhone);
        // Validity is judged on the raw input, not on the formatted number. It decides whether a
        // free call may be started from the dialog.
        boolean canDial = PhoneNumUtil.isValidPhone(activity.getApplicationContext(), input);
        helper.showDialOptions(activity, canDial, input, uid, contactId, formatPhone, name, helper.queryCallback);
    }
}
