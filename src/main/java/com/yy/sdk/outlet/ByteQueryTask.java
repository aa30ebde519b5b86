/*
 * Runnable that carries a group id and a byte and, when run, forwards them to the dispatcher's
 * service as onGroupNoticeChanged; a RemoteException is printed and dropped.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class ByteQueryTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte value;

    ByteQueryTask(GroupCallbackDispatcher dispatcher, long groupId, byte value) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupNoticeChanged(this.groupId, this.value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
