/*
 * Handles the accept button on a friend-request row. It checks connectivity, shows a sending toast
 * and asks the service to reply ACCEPT to the requester, and AcceptRequestCallback finishes the UI
 * work when the answer arrives.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

class AcceptRequestClickListener implements View.OnClickListener {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final ContactNotice contact;

    AcceptRequestClickListener(CommunityFriendRequestAdapter.ViewHolder viewHolder, ContactNotice contact) {
        this.owner = viewHolder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        BaseActivity activity = (BaseActivity) owner.getAdapter().context;
        // A null activity skips the connectivity check and sends anyway. A non-null one sends only
        // when LinkCheck reports a connection; otherwise the click does nothing.
        if (activity == null || LinkCheck.isConnected(activity)) {
            this.owner.showSendingToast();
            // The name found in the contact pool for the requester's uid is sent along with the
            // reply.
            String nameByUid = ContactPool.getInstance().getNameByUid(this.contact.msgId);
            try {
                com.yy.iheima.outlets.OutletsApi.replyAddMeReq(this.contact.msgId, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), nameByUid, null, this.contact.actionType, AddBuddyFlags.getFlag(this.contact.actionType), new AcceptRequestCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                this.owner.hideLoading();
            }
        }
    }
}
