/*
 * Replays one onGroupIntPairChanged event: groupId, i and i2 are captured at post time and passed
 * to owner.service by run.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntIntTask implements Runnable {
    final long groupId;
    final int i;
    final int i2;

    final GroupCallbackDispatcher owner;

    LongIntIntTask(GroupCallbackDispatcher owner, long groupId, int i, int i2) {
        this.owner = owner;
        this.groupId = groupId;
        this.i = i;
        this.i2 = i2;
    }

    @Override
    public void run() {
        try {
            // The two ints share a type, so only their position keeps them apart.
            owner.service.onGroupIntPairChanged(groupId, i, i2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
