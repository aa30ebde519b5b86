package com.yy.iheima.contact.add;

import android.view.View;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;

/** Asks for the note of a friend request to a user the user may know, then sends it. */
class AddClickListener implements View.OnClickListener {
    final AddFriendFragment.FriendListAdapter.ViewHolder holder;
    final ContactInfoStruct info;
    final ContactNotice item;

    AddClickListener(AddFriendFragment.FriendListAdapter.ViewHolder holder, ContactInfoStruct info, ContactNotice item) {
        this.holder = holder;
        this.info = info;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // With no contact info the dialog gets a null gender. The request is sent only from the
        // dialog's callback, with the note and flags it returns.
        ContactSelectDialog.showPicker(holder.getAdapter().activity, info == null ? null : info.gender,
                AddBuddyFlags.getSource(3), new ContactSelectDialog.GenderPickerListener() {
                    @Override
                    public void onGenderPicked(String message, int flags) {
                        holder.requestAdd(item, message, flags);
                    }
                });
    }
}
