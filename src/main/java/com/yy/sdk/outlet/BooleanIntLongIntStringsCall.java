/*
 * Packages a boolean, an int, a long, an int, two strings and a final int, then replays them
 * unchanged to onGroupToggleStrings on the dispatcher's service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BooleanIntLongIntStringsCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final long longArg;
    final int intArg2;
    final String stringArg1;
    final String stringArg2;
    final int intArg3;

    BooleanIntLongIntStringsCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, long longArg,
                                 int intArg2, String stringArg1, String stringArg2, int intArg3) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
        this.stringArg1 = stringArg1;
        this.stringArg2 = stringArg2;
        this.intArg3 = intArg3;
    }

    @Override
    public void run() {
        // Only RemoteException is caught and printed, and run returns normally, so the failure is
        // not passed back to whoever queued this runnable.
        try {
            outlet.service.onGroupToggleStrings(boolArg, intArg, longArg, intArg2,
                    stringArg1, stringArg2, intArg3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
