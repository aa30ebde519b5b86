/*
 * Captures one boolean, two ints and a long so that run can later hand them, in the same order, to
 * onGroupFlagTimed on the dispatcher's service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BooleanIntIntLongCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final int intArg2;
    final long longArg;

    BooleanIntIntLongCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, int intArg2, long longArg) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        this.intArg2 = intArg2;
        this.longArg = longArg;
    }

    @Override
    public void run() {
        try {
            // The service field is read when run executes, not when this call object is built.
            outlet.service.onGroupFlagTimed(boolArg, intArg, intArg2, longArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
