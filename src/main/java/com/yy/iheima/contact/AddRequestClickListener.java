/*
 * Forwards a tap on a row's add button to its holder, passing the request the listener was built
 * for.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;

/**
 * 请求加好友监听
 */
class AddRequestClickListener implements View.OnClickListener {
    final FriendRequestListAdapter.ViewHolder holder;
    final ContactNotice request;

    AddRequestClickListener(FriendRequestListAdapter.ViewHolder holder, ContactNotice request) {
        this.holder = holder;
        this.request = request;
    }

    public void onClick(final View widget) {
        holder.sendAddRequest(request);
    }
}
