/*
 * Keeps a boolean, an int, a long and four more ints, and when run, forwards all seven to
 * onGroupToggleDetail on the dispatcher's service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BooleanIntLongIntsCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final long longArg;
    final int intArg2;
    final int intArg3;
    final int intArg4;
    final int intArg5;

    /**
     * The last four int parameters are stored as intArg2 to intArg5 and passed in that same order
     * after the long.
     */
    BooleanIntLongIntsCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, long longArg, int intArg2,
                           int intArg3, int intArg4, int intArg5) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
        this.intArg3 = intArg3;
        this.intArg4 = intArg4;
        this.intArg5 = intArg5;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupToggleDetail(boolArg, intArg, longArg, intArg2,
                    intArg3, intArg4, intArg5);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
