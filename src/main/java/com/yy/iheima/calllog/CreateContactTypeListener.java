/*
 * Handles the choice in the two-item create-contact list. It starts either the phone-book edit
 * screen with prefilled extras or the screen for picking an existing contact, passing just the
 * number. Either choice then schedules both callbacks, while a cancel does nothing. The values
 * come from showCreateContactTypeDialog, which passes them by position.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.contact.add.AddContactSelectActivity;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.widget.dialog.ActionDialog;

final class CreateContactTypeListener implements ActionDialog.ItemClickCallback {
    final Activity activity;
    final String callType;
    final CallLogDialogHelper.DelayedCallback callback;
    final String callTime;
    final String callid;
    final CallLogDialogHelper.DialogCallback dismissCallback;
    final String extra;
    final String gender;
    final boolean predictname;

    /**
     * Parameter order differs from field declaration order, and callers pass by position, so each
     * value lands in the field this order gives it.
     */
    CreateContactTypeListener(Activity activity, String extra, String callType, String callid, String callTime, String gender, boolean predictname, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback dismissCallback) {
        super();
        this.activity = activity;
        this.extra = extra;
        this.callType = callType;
        this.callid = callid;
        this.callTime = callTime;
        this.gender = gender;
        this.predictname = predictname;
        this.callback = callback;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onItemSelected(int which) {
        // item 0 creates a new contact, item 1 adds the number to an existing one
        if (which == 0) {
            Intent i = new Intent(this.activity, PhoneBookContactSettingActivity.class);
            // The extra keys, including the spelling "new_contact_campany", are read by the
            // started screen, so renaming a key stops it from being prefilled.
            i.putExtra("new_contact_name", this.extra);
            i.putExtra("new_contact_campany", this.callType);
            i.putExtra("new_phone_num", this.callid);
            i.putExtra("new_contact_header", this.callTime);
            i.putExtra("new_contact_gender", this.gender);
            i.putExtra("is_predictname", this.predictname);
            this.activity.startActivity(i);
            // The delayed callback fires after 500 ms; the dismiss callback is posted at once.
            CallLogDialogHelper.runCallbackDelayed(this.callback);
            CallLogDialogHelper.runCallbackOnMain(this.dismissCallback);
        } else if (which == 1) {
            Intent i = new Intent(this.activity, AddContactSelectActivity.class);
            i.putExtra("new_phone_num", this.callid);
            this.activity.startActivity(i);
            CallLogDialogHelper.runCallbackDelayed(this.callback);
            CallLogDialogHelper.runCallbackOnMain(this.dismissCallback);
        }

    }

    @Override
    public void onCancel() {
    }
}
