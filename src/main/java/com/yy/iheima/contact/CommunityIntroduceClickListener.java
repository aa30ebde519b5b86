package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.outlets.YYServiceUnboundException;

/**
 * Sends an introduce-buddy request for the row's contact, with the row position as the first
 * argument.
 */
class CommunityIntroduceClickListener implements View.OnClickListener {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final int position;
    final ContactNotice contact;

    /**
     * The position and contact are fixed when the row is bound. A click sends those values, not
     * the current list state.
     */
    CommunityIntroduceClickListener(CommunityFriendRequestAdapter.ViewHolder viewHolder, int position, ContactNotice contact) {
        this.owner = viewHolder;
        this.position = position;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // On a bound service, loading is cleared only by the callback.
        try {
            // The position is passed as the request's first argument, next to the contact's msgId.
            com.yy.iheima.outlets.OutletsApi.sendIntroduceBuddyRequest(this.position, this.contact.msgId, new CommunityIntroduceCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Without a bound service no callback follows, so the loading state is cleared here.
            this.owner.hideLoading();
        }
    }
}
