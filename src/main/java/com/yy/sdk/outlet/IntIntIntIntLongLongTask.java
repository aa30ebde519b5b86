/*
 * Defers one onGroupCounterChanged call: the dispatcher stores role, current, max, delta, groupId
 * and value here, and run replays them on owner.service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntIntIntIntLongLongTask implements Runnable {
    final int role;
    final int current;
    final int max;
    final int delta;
    final long groupId;
    final long value;

    final GroupCallbackDispatcher owner;

    IntIntIntIntLongLongTask(GroupCallbackDispatcher owner, int role, int current, int max, int delta, long groupId, long value) {
        this.owner = owner;
        this.role = role;
        this.current = current;
        this.max = max;
        this.delta = delta;
        this.groupId = groupId;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // Four ints then two longs; the types cannot tell role, current, max and delta apart,
            // so only their order keeps them correct.
            owner.service.onGroupCounterChanged(role, current, max, delta, groupId, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
