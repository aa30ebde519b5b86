/*
 * Drains the adapter's pending selectedIds set and fetches all of those users in one
 * UserInfoPuller request, handing the result to RoomOwnerInfoCallback.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

class PendingUidFetchTask implements Runnable {
    final RoomSectionListAdapter.ViewHolder holder;

    PendingUidFetchTask(RoomSectionListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int[] uids;
        // Copying and clearing under the set's lock puts each drained id into exactly this
        // request; ids added later wait for another run. The network call happens outside the
        // lock.
        synchronized (holder.getAdapter().selectedIds) {
            // With nothing pending, no request is made.
            if (holder.getAdapter().selectedIds.isEmpty()) {
                return;
            }
            uids = new int[holder.getAdapter().selectedIds.size()];
            int i = 0;
            for (int id : holder.getAdapter().selectedIds) {
                uids[i++] = id;
            }
            holder.getAdapter().selectedIds.clear();
        }

        try {
            UserInfoPuller.getInstance(holder.getAdapter().context).fetchUsers(uids, new RoomOwnerInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
