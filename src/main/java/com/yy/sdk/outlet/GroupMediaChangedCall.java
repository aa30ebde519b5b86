/*
 * Defers onGroupMediaChanged on the dispatcher's service, passing the long first and the int
 * second, which matches the constructor's order.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupMediaChangedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final int intArg;

    GroupMediaChangedCall(GroupCallbackDispatcher outlet, long longArg, int intArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupMediaChanged(longArg, intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
