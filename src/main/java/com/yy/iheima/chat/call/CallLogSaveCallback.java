package com.yy.iheima.chat.call;

import com.yy.iheima.calllog.CallLogDialogHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.widget.dialog.ContactSelectDialog;

/**
 * After the user picks a gender, adds the contact as a buddy, then calls the same
 * access$13100(false) as the cancel path.
 */
class CallLogSaveCallback implements ContactSelectDialog.GenderPickerListener {
    final P2pCallActivity activity;
    final ContactInfoStruct contact;

    CallLogSaveCallback(P2pCallActivity activity, ContactInfoStruct contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onGenderPicked(String targetUid, int gender) {
        CallLogDialogHelper.handleAddBuddy(activity, targetUid, contact.uid, contact.name, gender, null);
        // Runs the same step as DialogCancelCallback, so saving and cancelling leave the activity
        // in the same state.
        P2pCallActivity.access$13100(activity, false);
    }
}
