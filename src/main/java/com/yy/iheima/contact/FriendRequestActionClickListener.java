/*
 * Routes a tap on a friend request row's action button to FriendRequestView.handleAction, passing
 * the row view and the notice it was bound with; handleAction decides what the tap does.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;

class FriendRequestActionClickListener implements View.OnClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactNotice contact;

    FriendRequestActionClickListener(NewFriendsAdapter.FriendRequestView view, ContactNotice contact) {
        this.view = view;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        NewFriendsAdapter.FriendRequestView.handleAction(view, this.contact);
    }
}
