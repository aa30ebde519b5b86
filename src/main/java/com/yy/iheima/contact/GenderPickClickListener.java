/*
 * Opens the gender picker for a friend request row, preselected with the contact's current gender.
 * The pick goes through GenderPickCallback to update the row.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;

class GenderPickClickListener implements View.OnClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactInfoStruct info;
    final ContactNotice contact;

    GenderPickClickListener(NewFriendsAdapter.FriendRequestView view, ContactInfoStruct info, ContactNotice contact) {
        this.view = view;
        this.info = info;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The action flag here is always AddBuddyFlags.toFlag(3), not one derived from the
        // notice's actionType.
        ContactSelectDialog.showPicker(this.view.adapter.context, this.info.gender,
            AddBuddyFlags.toFlag(3),
            new GenderPickCallback(this));
    }
}
