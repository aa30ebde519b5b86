/*
 * Drains the adapter's shared set of pending uids and requests all of them from UserInfoPuller in
 * one call. The results go to a ContactFetchCallback bound to this task's row holder.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

class ContactFetchTask implements Runnable {
    final RoomInviteAdapter.InviteViewHolder holder;

    ContactFetchTask(RoomInviteAdapter.InviteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int[] users;
        // The set is copied and cleared under its own lock, so uids added by rows meanwhile are
        // not lost. An empty set returns without sending a request.
        synchronized (holder.adapter.pendingUids) {
            int size = holder.adapter.pendingUids.size();
            if (size == 0) {
                return;
            }
            users = new int[size];
            int i = 0;
            for (Integer uid : holder.adapter.pendingUids) {
                users[i++] = uid;
            }
            holder.adapter.pendingUids.clear();
        }
        try {
            UserInfoPuller.getInstance(holder.adapter.context).fetchUserInfo(users, new ContactFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
