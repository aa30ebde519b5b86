package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/**
 * Add-contact button action for the stranger dialog. It swaps the stranger dialog for the
 * new-or-existing contact list, keeping the list in CallLogDialogHelper.currentDialog.
 */
final class StrangerAddContactCallback implements ContactDetailDialog.OptionClickCallback {
    final Activity activity;
    final ContactDetailDialog dialog;
    final CallLogDialogHelper.DialogCallback dismissCallback;
    final String phone;
    final CallLogDialogHelper.DelayedCallback callback;

    StrangerAddContactCallback(Activity activity, String phone, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback dismissCallback, ContactDetailDialog dialog) {
        super();
        this.activity = activity;
        this.phone = phone;
        this.callback = callback;
        this.dismissCallback = dismissCallback;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick() {
        // First closes the held dialogs, then stores the new list so a later dismissDialogs can
        // close it, then closes this stranger dialog. The empty strings and null fill
        // showCreateContactTypeDialog's other slots, so only the phone reaches the next screen, as
        // new_phone_num. A finishing activity stores null.
        CallLogDialogHelper.dismissDialogs();
        String name = "";
        String company = "";
        String header = "";
        String gender = null;
        CallLogDialogHelper.currentDialog = CallLogDialogHelper.showCreateContactTypeDialog(this.activity, this.phone, name, false, company, header, gender, this.callback, this.dismissCallback);
        this.dialog.dismiss();
    }
}
