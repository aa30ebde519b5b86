/*
 * Forwards the choice confirmed in a contact-select dialog into a friend request for the contact
 * held by the owning add-friend list click listener.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class AcceptDialogCallback implements ContactSelectDialog.GenderPickerListener {

    final AddFriendListButtonClickListener parent;

    AcceptDialogCallback(AddFriendListButtonClickListener word1) {
        parent = word1;
    }

    @Override
    public void onConfirm(String s, int addFlag) {
        // The string and flag from the dialog are passed through unchanged, together with the
        // contact the parent listener holds.
        parent.holder.sendFriendRequest(parent.contact, s, addFlag);
    }
}
