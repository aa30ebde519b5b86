/*
 * Defers onGroupStringChanged on the dispatcher's service with a long, an int and a string
 * captured at construction.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntStringCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final int intArg;
    final String stringArg;

    LongIntStringCall(GroupCallbackDispatcher outlet, long longArg, int intArg, String stringArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.intArg = intArg;
        // The string is passed on as given, null included, with no check here.
        this.stringArg = stringArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupStringChanged(longArg, intArg, stringArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
