package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's int value to the group listener on the main thread, with its values as received.
 */
class ServiceLongIntRunnable implements Runnable {
    final long groupId;
    final int newValue;

    final GroupCallbackDispatcher owner;

    ServiceLongIntRunnable(GroupCallbackDispatcher owner, long groupId, int newValue) {
        this.owner = owner;
        this.groupId = groupId;
        this.newValue = newValue;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupIntChanged(groupId, newValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
