/*
 * Defers onGroupTransferred on the dispatcher's service, passing the stored long and then the
 * stored int. A RemoteException is printed and swallowed.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupTransferredCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final int intArg;

    GroupTransferredCall(GroupCallbackDispatcher outlet, long longArg, int intArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupTransferred(longArg, intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
