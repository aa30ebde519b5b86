/*
 * Drains the adapter's pending owner uids and pulls their profiles in one request. The results go
 * to a ContactLookupCallback bound to this task's holder.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class RecentRoomLookupTask implements Runnable {
  final RecentRoomAdapter.RoomViewHolder holder;

  RecentRoomLookupTask(RecentRoomAdapter.RoomViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    int[] uids;
    // The set is copied into an array and cleared under its lock, so uids queued during the pull
    // wait for the next run. An empty set returns without a request.
    synchronized (holder.adapter.pendingUids) {
      int size = holder.adapter.pendingUids.size();
      if (size == 0) {
          return;
      }
      uids = new int[size];
      int index = 0;
      for (Integer uid : holder.adapter.pendingUids) {
        uids[index] = uid.intValue();
        index++;
      }
      holder.adapter.pendingUids.clear();
    }
    try {
      UserInfoPuller.getInstance(holder.adapter.context).pullUsersByUids(uids,
          new ContactLookupCallback(this));
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

}
