package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Replays a join result: the group id and one int, taken as given.
 */
class LongIntTask implements Runnable {
    final long groupId;
    final int i;

    final GroupCallbackDispatcher owner;

    LongIntTask(GroupCallbackDispatcher owner, long groupId, int i) {
        this.owner = owner;
        this.groupId = groupId;
        this.i = i;
    }

    /**
     * Runs on the main thread. A RemoteException is printed and not retried.
     */
    @Override
    public void run() {
        try {
            owner.service.onGroupJoinResult(groupId, i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
