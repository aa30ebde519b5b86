/*
 * Fetches user info in one batch for the uids a RoomListAdapter queued in pendingUids when
 * contacts were missing. It copies and clears the set while holding the set's lock, so new uids
 * can be queued while the request runs. Results go to a RoomOwnerCallback built with this fetcher.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

class PendingContactFetcher implements Runnable {
    final RoomListAdapter.ViewHolder holder;
    
    PendingContactFetcher(RoomListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int[] uidArray = null;
        synchronized (holder.adapter.pendingUids) {
            int size = holder.adapter.pendingUids.size();
            // Returns when there is nothing queued to fetch.
            if (size == 0)
                return;
            uidArray = new int[size];
            int i = 0;
            for (Integer uid : holder.adapter.pendingUids) {
                uidArray[i++] = uid.intValue();
            }
            holder.adapter.pendingUids.clear();
        }

        try {
            UserInfoPuller.getInstance(holder.adapter.context).fetchUserInfos(uidArray, new RoomOwnerCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
