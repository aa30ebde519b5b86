/*
 * Runnable holding six call-update values that, when run, passes them in constructor order to the
 * dispatcher's service as onGroupMemberIdsChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class CallUpdateTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final int type;
    final long groupId;
    final int flags;
    final int mode;
    final int[] memberIds;
    final long timestamp;

    CallUpdateTask(GroupCallbackDispatcher dispatcher, int type, long groupId, int flags, int mode, int[] memberIds, long timestamp) {
        this.dispatcher = dispatcher;
        this.type = type;
        this.groupId = groupId;
        this.flags = flags;
        this.mode = mode;
        // The caller's array is kept by reference, not copied, so changes made to it before run
        // are what the service receives.
        this.memberIds = memberIds;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupMemberIdsChanged(this.type, this.groupId, this.flags, this.mode, this.memberIds, this.timestamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
