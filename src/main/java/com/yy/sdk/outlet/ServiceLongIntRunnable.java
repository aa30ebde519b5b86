package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's int value to the group listener on the main thread, with its values as received.
 */
class ServiceLongIntRunnable implements Runnable {
    final long groupId;
    final int i;

    final GroupCallbackDispatcher owner;

    ServiceLongIntRunnable(GroupCallbackDispatcher owner, long groupId, int i) {
        this.owner = owner;
        this.groupId = groupId;
        this.i = i;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupIntChanged(groupId, i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
