package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.AppLog;

/**
 * Opens a screen that depends on the item's type and handled state. It reads data again by
 * position, but branches on the item captured at bind time.
 */
class CommunityItemClickListener implements View.OnClickListener {
    final CommunityFriendRequestAdapter adapter;
    final int position;
    final ContactNotice item;

    CommunityItemClickListener(CommunityFriendRequestAdapter adapter, int position, ContactNotice item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item is read again by position at click time, so the uid used below comes from this
        // read. The type, handled and actionType checks use the item captured at bind time.
        ContactNotice data = (ContactNotice) adapter.getItem(position);
        // Skips header rows (msgId 0) and positions that no longer exist.
        if (data == null || data.msgId == 0) {
            return;
        }

        // Introductions open the contact detail: the info view for known users, the
        // result-returning view otherwise. Both use code 209.
        if (this.item.type == 11
                || this.item.type == 12) {
            // Users already in the pool open the info view. Others open the result-returning view.
            if (ContactPool.getInstance().isUserUid(data.msgId)) {
                ContactUtils.openContactDetailByInfo(adapter.context, data.msgId,
                        ContactUtils.toContactInfoFromBrief(data),
                        209);
            } else {
                ContactUtils.openContactDetailForResult(adapter.context, data.msgId,
                        ContactUtils.toContactInfoFromBrief(data),
                        209);
            }

        } else {
            // Pending plain requests open the detail screen with handle code 0; code 3 opens it in
            // waiting mode.
            if (this.item.type == 0
                    && this.item.handled == 0) {
                // This branch is only for type 0 with handled 0. Other types with handled 0 fall
                // to the last branch.
                Intent intent = new Intent(adapter.context, FriendRequestDetailActivity.class);
                AppLog.info(FriendRequestDetailActivity.TAG, "uid " + data.msgId);
                intent.putExtra("handle_code", 0);
                // The extra keys must match what FriendRequestDetailActivity reads.
                intent.putExtra("add_friend_souce", this.item.actionType);
                intent.putExtra("extra_uid", data.msgId);
                adapter.context.startActivity(intent);
            } else if (this.item.handled == 1) {

                // Handled 1 opens the passed screen for any type other than 11 and 12.
                Intent intent2 = new Intent(adapter.context, FriendRequestPassedActivity.class);
                AppLog.info(FriendRequestDetailActivity.TAG, "uid " + data.msgId);
                intent2.putExtra("extra_uid", data.msgId);
                adapter.context.startActivity(intent2);

            } else if (this.item.handled == 3) {
                Intent intent = new Intent(adapter.context, FriendRequestDetailActivity.class);
                AppLog.info(FriendRequestDetailActivity.TAG, "uid " + data.msgId);
                intent.putExtra("handle_code", 3);
                intent.putExtra("add_friend_souce", this.item.actionType);
                intent.putExtra("extra_uid", data.msgId);
                adapter.context.startActivity(intent);
            } else {
                if (ContactPool.getInstance().isUserUid(data.msgId)) {
                    ContactUtils.openContactDetailByInfo(adapter.context, data.msgId,
                            ContactUtils.toContactInfoFromBrief(data),
                            209);
                } else {
                    ContactUtils.openContactDetailForResult(adapter.context, data.msgId,
                            ContactUtils.toContactInfoFromBrief(data),
                            209);
                }
            }
        }

    }
}
