/*
 * Defers onGroupMuted on the dispatcher's service with a stored long followed by an int. A
 * RemoteException is printed and not rethrown.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupMutedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final int intArg;

    GroupMutedCall(GroupCallbackDispatcher outlet, long longArg, int intArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupMuted(longArg, intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
