package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a changed role to the group listener on the main thread, with its values as received.
 */
class IntLongIntCallB implements Runnable {
    final int role;
    final long groupId;
    final int lRole;

    final GroupCallbackDispatcher owner;

    IntLongIntCallB(GroupCallbackDispatcher owner, int role, long groupId, int lRole) {
        this.owner = owner;
        this.role = role;
        this.groupId = groupId;
        this.lRole = lRole;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupRoleChanged(role, groupId, lRole);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
