package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a new group owner to the group listener on the main thread, with its values as received.
 */
class ServiceIntLongYRunnable implements Runnable {
    final int resultCode;
    final long groupId;

    final GroupCallbackDispatcher owner;

    ServiceIntLongYRunnable(GroupCallbackDispatcher owner, int resultCode, long groupId) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupOwnerChanged(resultCode, groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
