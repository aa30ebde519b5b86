/*
 * Opens the detail screen for the request's sender, tagged with source 209. A uid already known to
 * the contact pool opens the plain detail screen; any other uid opens it for a result.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.cache.ContactPool;

class FriendActionClickListener implements View.OnClickListener {
    final FriendRequestDetailActivity activity;

    FriendActionClickListener(FriendRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The check reads the shared contact pool at click time, so it reflects contacts added
        // after the screen opened.
        boolean isContact = ContactPool.getInstance().isUserUid(this.activity.contactModel.getUid());
        if (isContact) {
            ContactUtils.openContactDetailFromSource(this.activity, this.activity.contactModel.getUid(), 209);
        } else {
            ContactUtils.openContactDetailForResultBySource(this.activity, this.activity.contactModel.getUid(), 209);
        }
    }
}
