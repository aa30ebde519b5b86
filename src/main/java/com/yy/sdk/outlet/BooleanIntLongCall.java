/*
 * Defers a call to onGroupToggleMap on the dispatcher's service with the stored boolean, int and
 * long.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BooleanIntLongCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final long longArg;

    BooleanIntLongCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, long longArg) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        this.longArg = longArg;
    }

    @Override
    public void run() {
        try {
            // The fourth argument is always null, and this class has no field for it.
            outlet.service.onGroupToggleMap(boolArg, intArg, longArg, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
