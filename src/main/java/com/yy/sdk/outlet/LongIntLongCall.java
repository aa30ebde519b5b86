/*
 * Stores a long, an int and a second long, and hands them in that order to onGroupLongChanged on
 * the dispatcher's service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntLongCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final int intArg;
    final long longArg2;

    LongIntLongCall(GroupCallbackDispatcher outlet, long longArg, int intArg, long longArg2) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.intArg = intArg;
        this.longArg2 = longArg2;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupLongChanged(longArg, intArg, longArg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
