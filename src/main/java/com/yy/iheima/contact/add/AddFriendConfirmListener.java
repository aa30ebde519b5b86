package com.yy.iheima.contact.add;

import com.yy.iheima.widget.dialog.ConfirmDialog;

/** The note typed for a request from the add-from-contacts list: sends it to the row's user. */
class AddFriendConfirmListener implements ConfirmDialog.MessageListener {
    final AddFromContactActivity.ContactAdapter adapter;
    final AddFromContactActivity.ContactTag tag;

    AddFriendConfirmListener(AddFromContactActivity.ContactAdapter adapter, AddFromContactActivity.ContactTag tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onMessage(String message) {
        // Sends to the uid held in the row's tag, with the typed note.
        adapter.sendFriendRequest(tag.uid, message);
    }
}
