package com.yy.iheima.chatroom;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

class PendingUidFetchTask implements Runnable {
    final RoomListAdapter2.ViewHolder holder;

    PendingUidFetchTask(RoomListAdapter2.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int[] uids;
        // Drains the shared id set under its lock so ids added while the fetch runs wait for the
        // next task instead of being lost or fetched twice.
        synchronized (holder.adapter.selectedIds) {
            // Nothing queued means no fetch at all; an earlier task may already have taken the
            // ids.
            if (holder.adapter.selectedIds.isEmpty()) {
                return;
            }
            uids = new int[holder.adapter.selectedIds.size()];
            int i = 0;
            for (int id : holder.adapter.selectedIds) {
                uids[i++] = id;
            }
            holder.adapter.selectedIds.clear();
        }

        try {
            UserInfoPuller.getInstance(holder.adapter.context).fetchUsers(uids, new RoomOwnerInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
