package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;

/**
 * SMS button action for the stranger dialog: it opens a text to the formatted number, schedules
 * both callbacks and closes its own dialog.
 */
final class StrangerSmsCallback implements ContactDetailDialog.OptionClickCallback {
    final Activity activity;
    final String phone;
    final CallLogDialogHelper.DelayedCallback callback;
    final CallLogDialogHelper.DialogCallback dismissCallback;
    final ContactDetailDialog dialog;

    StrangerSmsCallback(Activity activity, String phone, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback dismissCallback, ContactDetailDialog dialog) {
        super();
        this.activity = activity;
        this.phone = phone;
        this.callback = callback;
        this.dismissCallback = dismissCallback;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick() {
        String freecallPhone = PhoneNumUtil.formatPhoneNumber(this.activity, this.phone);
        CallUtil.sendSms(this.activity, freecallPhone, "");
        CallLogDialogHelper.runCallbackDelayed(this.callback);
        CallLogDialogHelper.runCallbackOnMain(this.dismissCallback);
        this.dialog.dismiss();
    }
}
