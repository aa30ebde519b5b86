package com.yy.iheima.contact.add;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

/** The note typed for a friend request from the add-friend list: sends the request. */
class AddConfirmCallback implements ContactSelectDialog.GenderPickerListener {
    final AddFriendFragment.FriendListAdapter adapter;
    final AddFriendFragment.ActionTag tag;

    AddConfirmCallback(AddFriendFragment.FriendListAdapter adapter, AddFriendFragment.ActionTag tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onGenderPicked(String message, int flags) {
        // Sends to the uid the tag held when the row was clicked, with the dialog's message and
        // flags.
        adapter.sendFriendRequest(tag.uid, message, flags);
    }
}
