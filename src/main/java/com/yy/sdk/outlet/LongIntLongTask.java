package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's long value to the group listener on the main thread, with its values as received.
 */
class LongIntLongTask implements Runnable {
    final long groupId;
    final int role;
    final long value;

    final GroupCallbackDispatcher owner;

    LongIntLongTask(GroupCallbackDispatcher owner, long groupId, int role, long value) {
        this.owner = owner;
        this.groupId = groupId;
        this.role = role;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupLongValueChanged(groupId, role, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
