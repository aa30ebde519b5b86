/*
 * Holds an int and a boolean, and when run, forwards them in that order to onGroupSwitchChanged on
 * the dispatcher's service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntBooleanCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final boolean boolArg;

    IntBooleanCall(GroupCallbackDispatcher outlet, int intArg, boolean boolArg) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.boolArg = boolArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupSwitchChanged(intArg, boolArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
