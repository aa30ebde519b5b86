/*
 * Stores seven values and, when run, passes them to onGroupToggleNamed on the dispatcher's service
 * in constructor order: a boolean, an int, a long, two ints, the string, then a last int.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BooleanIntLongIntStringCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final long longArg;
    final int intArg2;
    final int intArg3;
    final String stringArg;
    final int intArg4;

    BooleanIntLongIntStringCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, long longArg,
                                int intArg2, int intArg3, String stringArg, int intArg4) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
        this.intArg3 = intArg3;
        this.stringArg = stringArg;
        this.intArg4 = intArg4;
    }

    @Override
    public void run() {
        // A RemoteException from the service is printed and swallowed. Any other exception thrown
        // here escapes run to whatever executes it.
        try {
            outlet.service.onGroupToggleNamed(boolArg, intArg, longArg, intArg2,
                    intArg3, stringArg, intArg4);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
