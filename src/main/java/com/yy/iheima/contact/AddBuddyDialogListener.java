package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

/** The note typed for a friend request from the contact page: sends the request to uid. */
class AddBuddyDialogListener implements ContactSelectDialog.GenderPickerListener {
    final ContactDetailActivity activity;
    final int uid;

    AddBuddyDialogListener(ContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onGenderPicked(String message, int flags) {
        // The typed note and the flags are passed to addBuddy unchanged, for the uid given at
        // construction.
        activity.addBuddy(uid, message, flags);
    }
}
