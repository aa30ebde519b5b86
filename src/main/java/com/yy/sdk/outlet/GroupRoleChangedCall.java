/*
 * Defers onGroupRoleChanged on the dispatcher's service with an int, a long and a second int, in
 * the order given to the constructor.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupRoleChangedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final long longArg;
    final int intArg2;

    GroupRoleChangedCall(GroupCallbackDispatcher outlet, int intArg, long longArg, int intArg2) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
    }

    @Override
    public void run() {
        try {
            // The service is looked up on the dispatcher at this point, not when the call was
            // created.
            outlet.service.onGroupRoleChanged(intArg, longArg, intArg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
