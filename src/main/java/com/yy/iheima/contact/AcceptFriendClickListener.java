/*
 * Accepts an incoming friend request when its row button is tapped. After a connectivity check it
 * shows the row's progress indicator and sends an accept reply through OutletsApi.
 * NewFriendsAcceptCallback then handles the outcome.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

class AcceptFriendClickListener implements View.OnClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactNotice contact;

    AcceptFriendClickListener(NewFriendsAdapter.FriendRequestView view, ContactNotice contact) {
        this.view = view;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = (BaseActivity) this.view.adapter.context;
        // A null context skips the check and the accept goes ahead; a failed connectivity check
        // returns before any progress is shown.
        if (activity != null && !LinkCheck.isConnected(activity)) {
            return;
        }
        this.view.showProgress();
        // The requester's cached display name from ContactPool is sent along with the accept
        // reply.
        final String name = ContactPool.getInstance().getNameByUid(this.contact.msgId);
        try {
            OutletsApi.replyAddMeReq(
                    this.contact.msgId,
                    ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(),
                    name,
                    null,
                    this.contact.actionType,
                    AddBuddyFlags.toFlag(this.contact.actionType),
                    new NewFriendsAcceptCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // When the service is unbound, the progress shown above is hidden so the row is not
            // left busy.
            this.view.hideProgress();
        }
    }
}
