/*
 * Handles a tap on the accept button of a friend request row: if the link check passes, it shows
 * the row's sending progress and replies to the requester with an accept op, handing the result to
 * an AddBuddyCallback that clears the progress.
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

/**
 * 同意好友请求监听
 */
class AcceptClickListener implements View.OnClickListener {
    final FriendRequestListAdapter.ViewHolder holder;
    final ContactNotice request;

    AcceptClickListener(FriendRequestListAdapter.ViewHolder holder, ContactNotice request) {
        this.holder = holder;
        this.request = request;
    }

    public void onClick(final View widget) {
        BaseActivity activity = (BaseActivity) this.holder.getAdapter().context;
        // The reply is also sent when the adapter has no context; when the link check fails the
        // click does nothing and no progress is shown.
        if (activity == null || LinkCheck.isConnected(activity)) {
            this.holder.showSendingProgress();
            String nameString = ContactPool.getInstance().getNameByUid(this.request.msgId);
            try {
                // The request's msgId is the requester's uid, and its actionType is passed both
                // raw and as AddBuddyFlags.
                OutletsApi.replyAddMeReq(this.request.msgId, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), nameString, null, this.request.actionType, AddBuddyFlags.forSource(this.request.actionType), new AddBuddyCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // No callback will arrive once the call has failed, so the progress shown above is
                // hidden here.
                this.holder.dismissProgress();
            }
        }
    }
}
