package com.yy.iheima.contact;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.widget.dialog.ContactSelectDialog;

/** The note typed for a friend request to a group member: sends the request. */
class AddFriendConfirmCallback implements ContactSelectDialog.GenderPickerListener {
    final GroupMemberActivity activity;
    final SimpleContactStruct member;

    AddFriendConfirmCallback(GroupMemberActivity activity, SimpleContactStruct member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onGenderPicked(String message, int flags) {
        // The member is fixed at construction; the typed note and flags are passed on unchanged.
        activity.sendNameCard(member, message, flags);
    }
}
