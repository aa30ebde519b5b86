package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a changed group state to the group listener on the main thread, with its values as received.
 */
class LongIntCallA implements Runnable {
    final long groupId;
    final int role;

    final GroupCallbackDispatcher owner;

    LongIntCallA(GroupCallbackDispatcher owner, long groupId, int role) {
        this.owner = owner;
        this.groupId = groupId;
        this.role = role;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupStateChanged(groupId, role);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
