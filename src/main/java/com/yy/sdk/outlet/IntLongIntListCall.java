/*
 * Carries an int, a long, a second int and a list into a later call to onGroupMembersPageLoaded on
 * the dispatcher's service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class IntLongIntListCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final long longArg;
    final int intArg2;
    final List listArg;

    IntLongIntListCall(GroupCallbackDispatcher outlet, int intArg, long longArg, int intArg2, List listArg) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
        // The list is held by reference until run passes it on.
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupMembersPageLoaded(intArg, longArg, intArg2, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
