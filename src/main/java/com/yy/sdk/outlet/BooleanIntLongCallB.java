package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a toggled group option to the group listener on the main thread, with its values as received.
 */
class BooleanIntLongCallB implements Runnable {
    final boolean flag;
    final int zRet;
    final long uid;

    final GroupCallbackDispatcher owner;

    BooleanIntLongCallB(GroupCallbackDispatcher owner, boolean flag, int zRet, long uid) {
        this.owner = owner;
        this.flag = flag;
        this.zRet = zRet;
        this.uid = uid;
    }

    @Override
    public void run() {
        // The service is read when the runnable runs. If it was cleared after posting, the event
        // is dropped.
        if (owner.service == null) {
            return;
        }
        // A RemoteException from the listener is printed and goes no further.
        try {
            owner.service.onGroupToggled(flag, zRet, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
