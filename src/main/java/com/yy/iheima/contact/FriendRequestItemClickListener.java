/*
 * Opens a screen for a tapped friend request row, chosen from the notice's type and handled code.
 * Introduction types and unmatched cases open the contact detail page. Unhandled requests open the
 * request detail screen. Handled ones open the passed screen, or the detail screen with code 3.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.sdk.util.BaseLogger;

class FriendRequestItemClickListener implements View.OnClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactNotice contact;
    final ContactNotice request;

    FriendRequestItemClickListener(NewFriendsAdapter.FriendRequestView view, ContactNotice contact, ContactNotice request) {
        this.view = view;
        this.contact = contact;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        // A missing contact or a zero id leaves nothing to open, so the tap is ignored.
        if (contact == null || contact.msgId == 0) {
            return;
        }
        // Types 11 and 12 open contact detail with request code 209. It opens by info when the
        // pool reports isUserUid for the id, and for a result otherwise.
        if (request.type == 11 || request.type == 12) {
            if (ContactPool.getInstance().isUserUid(contact.msgId)) {
                ContactUtils.openContactDetailByInfo(
                        this.view.adapter.context, contact.msgId, ContactUtils.toContactInfoFromBrief(contact),
                        209);
            } else {
                ContactUtils.openContactDetailForResult(
                        this.view.adapter.context, contact.msgId, ContactUtils.toContactInfoFromBrief(contact),
                        209);
            }
        } else if (request.type == 0 && request.handled == 0) {
            // 申请加用户为好友，该请求没有被处理过
            Intent i = new Intent(this.view.adapter.context, FriendRequestDetailActivity.class);
            BaseLogger.info(FriendRequestDetailActivity.TAG,"uid " + contact.msgId);
            // The detail screen receives handle_code 0, the request's actionType under the key
            // add_friend_souce as spelled, and the uid.
            i.putExtra("handle_code", 0);
            i.putExtra("add_friend_souce", request.actionType);
            i.putExtra("extra_uid", contact.msgId);
            this.view.adapter.context.startActivity(i);
        } else if (request.handled == 1) {
            // 申请加用户为好友，该请求已经被处理过
            Intent i = new Intent(this.view.adapter.context, FriendRequestPassedActivity.class);
            // This branch runs for any type other than 11 or 12 once handled is 1, so a type 0
            // request with handled 1 lands here.
            BaseLogger.info(FriendRequestDetailActivity.TAG,"uid " + contact.msgId);
            i.putExtra("extra_uid", contact.msgId);
            this.view.adapter.context.startActivity(i);
        } else if (request.handled == 3) {
            Intent i = new Intent(this.view.adapter.context, FriendRequestDetailActivity.class);
            BaseLogger.info(FriendRequestDetailActivity.TAG,"uid " + contact.msgId);
            // These are the same extras as the unhandled case, but with handle_code 3.
            i.putExtra("handle_code", 3);
            i.putExtra("add_friend_souce", request.actionType);
            i.putExtra("extra_uid", contact.msgId);
            this.view.adapter.context.startActivity(i);
        } else {
            // Every remaining combination, such as type 0 with handled 2, falls back to the same
            // contact detail choice as types 11 and 12.
            if (ContactPool.getInstance().isUserUid(contact.msgId)) {
                ContactUtils.openContactDetailByInfo(
                        this.view.adapter.context, contact.msgId, ContactUtils.toContactInfoFromBrief(contact),
                        209);
            } else {
                ContactUtils.openContactDetailForResult(
                        this.view.adapter.context, contact.msgId, ContactUtils.toContactInfoFromBrief(contact),
                        209);
            }
        }
    }
}
