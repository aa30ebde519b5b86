/*
 * Dial button action for the contact dialog: it places a regular phone call to the record's
 * formatted number and schedules the caller's delayed callback.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;

final class ContactDialCallback implements ContactDetailDialog.OptionClickCallback {
    final Activity activity;
    final ChatMessageInfo info;
    final CallLogDialogHelper.DelayedCallback callback;

    ContactDialCallback(Activity activity, ChatMessageInfo info, CallLogDialogHelper.DelayedCallback callback) {
        super();
        this.activity = activity;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onOptionClick() {
        String freecallPhone = PhoneNumUtil.formatPhoneNumber(this.activity, this.info.nickname);
        CallUtil.teleCall(this.activity, freecallPhone, false);
        CallLogDialogHelper.runCallbackDelayed(this.callback);
    }
}
