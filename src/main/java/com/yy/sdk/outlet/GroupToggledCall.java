/*
 * Defers onGroupToggled on the dispatcher's service with a boolean, an int and a long, all fixed
 * at construction.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupToggledCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final long longArg;

    GroupToggledCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, long longArg) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        this.longArg = longArg;
    }

    @Override
    public void run() {
        // Only RemoteException is handled here. It is printed, and run then returns normally.
        try {
            outlet.service.onGroupToggled(boolArg, intArg, longArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
