/*
 * Runnable that, when run, forwards an int and a long, in that order, to the dispatcher's service
 * as onGroupMemberTyping, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntLongEventTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final int index;
    final long uid;

    IntLongEventTask(GroupCallbackDispatcher dispatcher, int index, long uid) {
        this.dispatcher = dispatcher;
        this.index = index;
        this.uid = uid;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupMemberTyping(this.index, this.uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
