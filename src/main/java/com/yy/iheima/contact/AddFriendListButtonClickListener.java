package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.friend.FriendRequestMessages;

/**
 * Add-friend button: asks for a message through ContactSelectDialog before sending, as long as the
 * activity is active.
 */
class AddFriendListButtonClickListener implements View.OnClickListener {

    final AddFriendListAdapter.ViewHolder holder;
    final ContactInfoStruct contact;

    AddFriendListButtonClickListener(AddFriendListAdapter.ViewHolder word1, ContactInfoStruct word2) {
        holder = word1;
        contact = word2;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be a BaseActivity; any other non-null context throws
        // ClassCastException at this cast.
        BaseActivity activity = (BaseActivity) holder.adapter.context;
        if (activity == null || activity.isActive()) {
            // AcceptDialogCallback gets this listener, so it reaches the same holder and contact
            // when the dialog answers.
            ContactSelectDialog.show(holder.adapter.context, contact.gender,
                    FriendRequestMessages.getDefault(3), new AcceptDialogCallback(this));
        }
    }
}
