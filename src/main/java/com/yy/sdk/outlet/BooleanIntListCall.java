/*
 * Holds a boolean, an int and a list, and when run, forwards them to onJoinApplicationsChanged on
 * the dispatcher's service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class BooleanIntListCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final int intArg;
    final List listArg;

    BooleanIntListCall(GroupCallbackDispatcher outlet, boolean boolArg, int intArg, List listArg) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        this.intArg = intArg;
        // Only the list reference is kept, so any change the caller makes to the list before run
        // executes is what the service receives.
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onJoinApplicationsChanged(boolArg, intArg, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
