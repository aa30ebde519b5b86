/*
 * Wraps a single int so that run can pass it to onGroupCountChanged on the dispatcher's service,
 * printing and dropping any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class GroupCountChangedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;

    GroupCountChangedCall(GroupCallbackDispatcher outlet, int intArg) {
        this.outlet = outlet;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupCountChanged(intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
