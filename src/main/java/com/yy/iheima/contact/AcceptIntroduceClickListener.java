/*
 * Sends an accept result for an introduction notice when its button is tapped.
 * AcceptIntroduceCallback updates the row once the service answers.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

class AcceptIntroduceClickListener implements View.OnClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactNotice contact;

    AcceptIntroduceClickListener(NewFriendsAdapter.FriendRequestView view, ContactNotice contact) {
        this.view = view;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        try {
            OutletsApi.sendIntroduceBuddyResult(
                    this.contact.msgId,
                    ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(),
                    new AcceptIntroduceCallback(this));
        } catch (YYServiceUnboundException e) {
            // When the service is unbound, the row's progress indicator is hidden so the row stays
            // usable.
            e.printStackTrace();
            this.view.hideProgress();
        }
    }
}
