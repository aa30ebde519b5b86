package com.yy.iheima.chat.call;

import com.yy.iheima.calllog.CallLogDialogHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.widget.dialog.ContactSelectDialog;

/**
 * After the user enters the request message, sends the friend request to the peer, then closes
 * the call screen like a cancel does.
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
        activity.onContactDialogClosed(true);
    }
}
