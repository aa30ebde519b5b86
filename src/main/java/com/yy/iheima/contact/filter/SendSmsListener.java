package com.yy.iheima.contact.filter;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;

/** The "send SMS" button of a number with no account: opens the SMS app to the number. */
final class SendSmsListener implements ContactDetailDialog.OptionClickCallback {
    final FilterContactHelper helper;
    final String phone;
    final ContactDetailDialog dialog;

    SendSmsListener(FilterContactHelper helper, String phone, ContactDetailDialog dialog) {
        this.helper = helper;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick() {
        // The dialog is dismissed first, even when no activity is left to open the SMS app.
        dialog.dismiss();
        if (helper.fragment == null) {
            return;
        }
        Activity activity = helper.fragment.getActivity();
        if (activity != null) {
            // The number is converted to its local form before it goes to the SMS app, with an
            // empty body.
            CallUtil.sendSms(activity, PhoneNumUtil.toLocalPhone(activity, phone), "");
        }
    }
}
