/*
 * Captures an int, a long, a second int and a list, and forwards them unchanged to
 * onGroupMemberListChanged on the dispatcher's service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class GroupMemberListChangedCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final long longArg;
    final int intArg2;
    final List listArg;

    GroupMemberListChangedCall(GroupCallbackDispatcher outlet, int intArg, long longArg, int intArg2, List listArg) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.longArg = longArg;
        this.intArg2 = intArg2;
        // The list reference stays shared with the caller until run uses it.
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupMemberListChanged(intArg, longArg, intArg2, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
