/*
 * Stores a long and an int and passes them, long first, to onGroupStateChanged on the dispatcher's
 * service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupStateChangedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final int intArg;

    GroupStateChangedCall(GroupCallbackDispatcher outlet, long longArg, int intArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupStateChanged(longArg, intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
