/*
 * Defers onGroupToggleNamedLong on the dispatcher's service with a stored boolean, string and
 * long.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class BooleanStringLongCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final boolean boolArg;
    final String stringArg;
    final long longArg;

    BooleanStringLongCall(GroupCallbackDispatcher outlet, boolean boolArg, String stringArg, long longArg) {
        this.outlet = outlet;
        this.boolArg = boolArg;
        // The string reference is stored as given, null included, and nothing here checks it
        // before the service call.
        this.stringArg = stringArg;
        this.longArg = longArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupToggleNamedLong(boolArg, stringArg, longArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
