package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's status to the group listener on the main thread, with its values as received.
 */
class LongIntCallC implements Runnable {
    final long groupId;
    final int role;

    final GroupCallbackDispatcher owner;

    LongIntCallC(GroupCallbackDispatcher owner, long groupId, int role) {
        this.owner = owner;
        this.groupId = groupId;
        this.role = role;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupStatusUpdated(groupId, role);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
