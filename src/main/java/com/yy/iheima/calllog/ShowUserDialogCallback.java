package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.contacts.cache.ContactPool;

/**
 * Free-call listener for the stranger dialog: it passes the raw phone to dialWithCallback, which
 * shows the no-network dialog when offline or starts a free call when online.
 */
final class ShowUserDialogCallback implements ContactDetailDialog.PrimaryClickCallback {
    final Activity activity;
    final CallLogDialogHelper.DelayedCallback callback;
    final CallLogDialogHelper.DialogCallback dismissCallback;
    final String phone;

    ShowUserDialogCallback(String phone, Activity activity, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback dismissCallback) {
        super();
        this.phone = phone;
        this.activity = activity;
        this.callback = callback;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onPrimaryClick() {
        long contactId = ContactPool.getInstance().getContactIdByRawPhone(this.phone);
        CallLogDialogHelper.dialWithCallback(this.activity, 0, this.phone, contactId, "", this.callback, this.dismissCallback);
    }
}
