/*
 * Runnable that forwards a group id and name change, with its sequence number, to
 * dispatcher.service.onGroupIdsAndNamesChanged. It calls the dispatcher's service directly,
 * without a holder lookup, and a RemoteException is only printed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupArrayNotifyTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long[] ids;
    final String[] names;
    final int seq;

    GroupArrayNotifyTask(GroupCallbackDispatcher dispatcher, int seq, long[] ids, String[] names) {
        this.dispatcher = dispatcher;
        this.seq = seq;
        this.ids = ids;
        this.names = names;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupIdsAndNamesChanged(this.seq, this.ids, this.names);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
