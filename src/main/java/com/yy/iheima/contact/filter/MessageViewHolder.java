package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;

/**
 * The "add friend" button of a non-friend's dialog: asks for the request's note, then sends the
 * friend request.
 */
final class MessageViewHolder implements ContactDetailDialog.OptionClickCallback {
    final FilterContactHelper helper;
    final int uid;
    final String gender;
    final String name;

    MessageViewHolder(FilterContactHelper helper, int uid, String gender, String name) {
        this.helper = helper;
        this.uid = uid;
        this.gender = gender;
        this.name = name;
    }

    @Override
    public void onOptionClick() {
        // Only opens the note dialog; nothing is sent until a note is picked.
        helper.showAddFriendDialog(uid, gender, name);
    }
}
