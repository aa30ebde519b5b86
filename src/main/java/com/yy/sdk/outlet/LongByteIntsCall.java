/*
 * Defers onGroupByteDetailChanged on the dispatcher's service with a long, a byte and three ints,
 * passed in constructor order.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongByteIntsCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final byte byteArg;
    final int intArg;
    final int intArg2;
    final int intArg3;

    LongByteIntsCall(GroupCallbackDispatcher outlet, long longArg, byte byteArg, int intArg, int intArg2, int intArg3) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.byteArg = byteArg;
        this.intArg = intArg;
        this.intArg2 = intArg2;
        this.intArg3 = intArg3;
    }

    @Override
    public void run() {
        try {
            // The service field is read only at this point, and exceptions other than
            // RemoteException leave run uncaught.
            outlet.service.onGroupByteDetailChanged(longArg, byteArg, intArg, intArg2, intArg3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
