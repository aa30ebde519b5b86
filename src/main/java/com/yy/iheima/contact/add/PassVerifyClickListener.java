package com.yy.iheima.contact.add;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

/** Passes a friend request shown in the add-friend list. */
class PassVerifyClickListener implements View.OnClickListener {
    final AddFriendFragment.FriendListAdapter.ViewHolder holder;
    final ContactNotice item;

    PassVerifyClickListener(AddFriendFragment.FriendListAdapter.ViewHolder holder, ContactNotice item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AddFriendFragment.FriendListAdapter adapter = holder.getAdapter();
        // The tag carries the accept type, the uid and the request's action type to
        // AcceptRequestCallback.
        AddFriendFragment.ActionTag tag = new AddFriendFragment.ActionTag(AddFriendFragment.ActionTag.TYPE_ACCEPT, item.msgId);
        tag.extra = item.actionType;
        String name = ContactPool.getInstance().getNameByUid(item.msgId);
        try {
            // This replies with the accept op, the name the contact pool holds for the uid, and a
            // source derived from the request's action type.
            OutletsApi.replyAddMeReq(item.msgId, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), name, null, item.actionType,
                    AddBuddyFlags.getSource(item.actionType), new AcceptRequestCallback(adapter, tag));
        } catch (YYServiceUnboundException e) {
            // With the service unbound, only the trace is printed and the row stays as it was.
            e.printStackTrace();
        }
    }
}
