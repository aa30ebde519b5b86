/*
 * Carries one onGroupIntByteChanged event; run passes groupId, state, count and flag to
 * owner.service in the order the dispatcher received them.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntIntByteTask implements Runnable {
    final long groupId;
    /**
     * state and count hold the dispatcher's i and j; both are ints, so their order must match.
     */
    final int state;
    final int count;
    final byte flag;

    final GroupCallbackDispatcher owner;

    LongIntIntByteTask(GroupCallbackDispatcher owner, long groupId, int state, int count, byte flag) {
        this.owner = owner;
        this.groupId = groupId;
        this.state = state;
        this.count = count;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupIntByteChanged(groupId, state, count, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
