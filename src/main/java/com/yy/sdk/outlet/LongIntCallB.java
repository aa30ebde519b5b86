package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's media change to the group listener on the main thread, with its values as received.
 */
class LongIntCallB implements Runnable {
    final long desc;
    final int retreason;

    final GroupCallbackDispatcher owner;

    LongIntCallB(GroupCallbackDispatcher owner, long desc, int retreason) {
        this.owner = owner;
        this.desc = desc;
        this.retreason = retreason;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMediaChanged(desc, retreason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
