/*
 * Stores an int, a long and a second int, and forwards them in that order to onGroupLevelChanged
 * on the dispatcher's service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntLongIntCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final long longArg;
    final int intArg2;

    IntLongIntCall(GroupCallbackDispatcher outlet, int intArg, long longArg, int intArg2) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupLevelChanged(intArg, longArg, intArg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
