package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Replays a counter callback. Its order is three ints after role, then the group id, then a long
 * value.
 */
class IntIntIntIntLongLongTask implements Runnable {
    final int role;
    final int i;
    final int i2;
    final int i3;
    final long groupId;
    final long value;

    final GroupCallbackDispatcher owner;

    IntIntIntIntLongLongTask(GroupCallbackDispatcher owner, int role, int i, int i2, int i3, long groupId, long value) {
        this.owner = owner;
        this.role = role;
        this.i = i;
        this.i2 = i2;
        this.i3 = i3;
        this.groupId = groupId;
        this.value = value;
    }

    /**
     * Runs on the main thread. Swapping the two longs would compile silently, so keep the order as
     * it is.
     */
    @Override
    public void run() {
        try {
            owner.service.onGroupCounterChanged(role, i, i2, i3, groupId, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
