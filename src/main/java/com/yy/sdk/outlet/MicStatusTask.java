/*
 * Runnable that, when run, forwards a group id, a status byte and an int, in that order, to the
 * dispatcher's service as onGroupByteStateChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class MicStatusTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte status;
    final int state;

    MicStatusTask(GroupCallbackDispatcher dispatcher, long groupId, byte status, int state) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupByteStateChanged(this.groupId, this.status, this.state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
