/*
 * Defers one onGroupTimestampChanged call, replaying role, groupId and seq on owner.service when
 * the handler runs the task.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntLongLongTask implements Runnable {
    final int role;
    final long groupId;
    /**
     * Second long after groupId; the run call must keep groupId before seq since both are longs.
     */
    final long seq;

    final GroupCallbackDispatcher owner;

    IntLongLongTask(GroupCallbackDispatcher owner, int role, long groupId, long seq) {
        this.owner = owner;
        this.role = role;
        this.groupId = groupId;
        this.seq = seq;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupTimestampChanged(role, groupId, seq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
