/*
 * Forwards a click on a friend-request row's contact area to the view holder's onContactClick,
 * passing the notice the listener was built with.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;

class ContactClickListener implements View.OnClickListener {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final ContactNotice contact;

    ContactClickListener(CommunityFriendRequestAdapter.ViewHolder viewHolder, ContactNotice contact) {
        this.owner = viewHolder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        this.owner.onContactClick(this.contact);
    }
}
