package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Replays a callback with a group id, two ints and a trailing byte, unchanged.
 */
class LongIntIntByteTask implements Runnable {
    final long groupId;
    final int i;
    final int i2;
    final byte b;

    final GroupCallbackDispatcher owner;

    LongIntIntByteTask(GroupCallbackDispatcher owner, long groupId, int i, int i2, byte b) {
        this.owner = owner;
        this.groupId = groupId;
        this.i = i;
        this.i2 = i2;
        this.b = b;
    }

    /**
     * Runs on the main thread. RemoteException is printed rather than rethrown.
     */
    @Override
    public void run() {
        try {
            owner.service.onGroupIntByteChanged(groupId, i, i2, b);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
