package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

/**
 * Accepts an introduction for the row's contact by replying with the ACCEPT op.
 */
class CommunityAcceptIntroduceClickListener implements View.OnClickListener {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final ContactNotice contact;

    CommunityAcceptIntroduceClickListener(CommunityFriendRequestAdapter.ViewHolder viewHolder, ContactNotice contact) {
        this.owner = viewHolder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        try {
            // Once the service answers, the callback updates the row and clears loading.
            com.yy.iheima.outlets.OutletsApi.sendIntroduceBuddyResult(this.contact.msgId, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), new CommunityAcceptIntroduceCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // An unbound service produces no callback, so the loading state is cleared here.
            this.owner.hideLoading();
        }
    }
}
