/*
 * Defers onGroupMemberRemoved on the dispatcher's service with an int followed by a long, both
 * fixed when the runnable is built.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntLongCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final long longArg;

    IntLongCall(GroupCallbackDispatcher outlet, int intArg, long longArg) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.longArg = longArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupMemberRemoved(intArg, longArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
