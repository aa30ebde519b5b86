/*
 * Opens the sender's detail screen from the friend request detail screen, tagged with source 209.
 * Known contacts get the plain detail screen, and other uids get the variant that returns a result
 * to this activity.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.cache.ContactPool;

class FriendDetailClickListener implements View.OnClickListener {
    final FriendRequestDetailActivity activity;

    FriendDetailClickListener(FriendRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The contact pool is consulted on each click rather than cached, so the choice follows
        // the current contact list.
        boolean isContact = ContactPool.getInstance().isUserUid(this.activity.contactModel.getUid());
        if (isContact) {
            ContactUtils.openContactDetailFromSource(this.activity, this.activity.contactModel.getUid(), 209);
        } else {
            ContactUtils.openContactDetailForResultBySource(this.activity, this.activity.contactModel.getUid(), 209);
        }
    }
}
