/*
 * Holds a long and a list, and when run, forwards them to onGroupListReceived on the dispatcher's
 * service, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class LongListCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final List listArg;

    LongListCall(GroupCallbackDispatcher outlet, long longArg, List listArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupListReceived(longArg, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
