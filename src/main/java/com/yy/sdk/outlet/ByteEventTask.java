/*
 * Runnable that carries a group id and a byte and, when run, forwards both to the dispatcher's
 * service as onGroupByteChanged, only printing a RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class ByteEventTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte value;

    ByteEventTask(GroupCallbackDispatcher dispatcher, long groupId, byte value) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupByteChanged(this.groupId, this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
