/*
 * Opens the sender's detail screen from the request-passed screen, tagged with source 209. A uid
 * known to the contact pool opens the plain detail screen; any other uid opens it for a result.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.cache.ContactPool;

class PassedChatClickListener implements View.OnClickListener {
    final FriendRequestPassedActivity activity;

    PassedChatClickListener(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The contact pool is checked on each click, so a friend added since the screen opened
        // takes the plain path.
        boolean isContact = ContactPool.getInstance().isUserUid(this.activity.contactModel.getUid());
        if (isContact) {
            ContactUtils.openContactDetailFromSource(this.activity, this.activity.contactModel.getUid(), 209);
        } else {
            ContactUtils.openContactDetailForResultBySource(this.activity, this.activity.contactModel.getUid(), 209);
        }
    }
}
