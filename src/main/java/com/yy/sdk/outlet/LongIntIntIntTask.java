/*
 * Defers one onGroupTripleChanged call, replaying groupId and the three ints i, i2 and i3 on
 * owner.service once the handler runs it.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntIntIntTask implements Runnable {
    final long groupId;
    final int i;
    final int i2;
    final int i3;

    final GroupCallbackDispatcher owner;

    LongIntIntIntTask(GroupCallbackDispatcher owner, long groupId, int i, int i2, int i3) {
        this.owner = owner;
        this.groupId = groupId;
        this.i = i;
        this.i2 = i2;
        this.i3 = i3;
    }

    @Override
    public void run() {
        try {
            // The three ints keep their received order; their shared type gives no other check.
            owner.service.onGroupTripleChanged(groupId, i, i2, i3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
