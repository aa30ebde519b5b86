/*
 * Holds one int and, when run, passes it to onGroupReleased on the dispatcher's service, printing
 * any RemoteException instead of throwing it.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupReleasedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;

    GroupReleasedCall(GroupCallbackDispatcher outlet, int intArg) {
        this.outlet = outlet;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupReleased(intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
