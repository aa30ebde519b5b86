/*
 * Runnable that, when run, passes its group id to the dispatcher's service as onGroupSynced,
 * printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupIdTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;

    GroupIdTask(GroupCallbackDispatcher dispatcher, long groupId) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupSynced(this.groupId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
