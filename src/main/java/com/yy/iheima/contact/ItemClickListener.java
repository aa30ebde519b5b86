/*
 * Opens the right screen when a request row is tapped, based on the type and handled state of the
 * item captured when the listener was built. Unhandled type 0 requests and those with handled 3
 * open FriendRequestDetailActivity with a matching handle_code, handled ones open
 * FriendRequestPassedActivity, and everything else opens the contact detail page.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.AppLog;

class ItemClickListener implements View.OnClickListener {
    final FriendRequestListAdapter adapter;
    final int position;
    final ContactNotice item;

    ItemClickListener(FriendRequestListAdapter adapter, int position, ContactNotice item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        ContactNotice data = (ContactNotice) this.adapter.getItem(this.position);
        // The current row is only read to check that it exists and has a nonzero uid; the branches
        // below test the captured item, while the uid passed on comes from the current row.
        if (data != null && data.msgId != 0) {
            // Types 11 and 12 skip the request screens and go straight to contact detail.
            if (this.item.type != 11
                    && this.item.type != 12) {
                if (this.item.type == 0
                        && this.item.handled == 0) {
                    Intent intent = new Intent(this.adapter.context, FriendRequestDetailActivity.class);
                    AppLog.info(FriendRequestDetailActivity.TAG, "uid " + data.msgId);
                    intent.putExtra("handle_code", 0);
                    intent.putExtra("add_friend_souce", this.item.actionType);
                    intent.putExtra("extra_uid", data.msgId);
                    this.adapter.context.startActivity(intent);
                } else if (this.item.handled == 1) {
                    Intent intent = new Intent(this.adapter.context, FriendRequestPassedActivity.class);
                    AppLog.info(FriendRequestDetailActivity.TAG, "uid " + data.msgId);
                    intent.putExtra("extra_uid", data.msgId);
                    this.adapter.context.startActivity(intent);
                } else if (this.item.handled == 3) {
                    Intent intent = new Intent(this.adapter.context, FriendRequestDetailActivity.class);
                    AppLog.info(FriendRequestDetailActivity.TAG, "uid " + data.msgId);
                    intent.putExtra("handle_code", 3);
                    intent.putExtra("add_friend_souce", this.item.actionType);
                    intent.putExtra("extra_uid", data.msgId);
                    this.adapter.context.startActivity(intent);
                } else if (ContactPool.getInstance().isUserUid(data.msgId)) {
                    ContactUtils.openContactDetailByInfo(adapter.context, data.msgId, ContactUtils.toContactInfoFromBrief(data), 209);
                } else {
                    ContactUtils.openContactDetailForResult(adapter.context, data.msgId, ContactUtils.toContactInfoFromBrief(data),
                            209);
                }
            } else if (ContactPool.getInstance().isUserUid(data.msgId)) {
                ContactUtils.openContactDetailByInfo(adapter.context, data.msgId, ContactUtils.toContactInfoFromBrief(data), 209);
            } else {
                ContactUtils.openContactDetailForResult(adapter.context, data.msgId, ContactUtils.toContactInfoFromBrief(data), 209);
            }
        }
    }
}
