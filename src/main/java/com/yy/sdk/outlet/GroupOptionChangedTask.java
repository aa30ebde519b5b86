/*
 * Runnable that carries a group id and an option byte and, when run, forwards them to the
 * dispatcher's service as onGroupOptionChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupOptionChangedTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte option;

    GroupOptionChangedTask(GroupCallbackDispatcher dispatcher, long groupId, byte option) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.option = option;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupOptionChanged(this.groupId, this.option);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
