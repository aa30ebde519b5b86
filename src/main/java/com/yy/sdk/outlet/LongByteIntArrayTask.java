package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group notice with its ids to the group listener on the main thread, with its values as received.
 */
class LongByteIntArrayTask implements Runnable {
    final long groupId;
    final byte sid;
    final int[] ids;

    final GroupCallbackDispatcher owner;

    LongByteIntArrayTask(GroupCallbackDispatcher owner, long groupId, byte sid, int[] ids) {
        this.owner = owner;
        this.groupId = groupId;
        this.sid = sid;
        this.ids = ids;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupByteNotify(groupId, sid, ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
