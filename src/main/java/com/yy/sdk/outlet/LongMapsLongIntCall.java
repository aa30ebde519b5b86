/*
 * Captures a long, three maps, a second long and an int, and passes them in that order to
 * onGroupExtrasFullChanged on the dispatcher's service when run executes.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class LongMapsLongIntCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final Map mapArg1;
    final Map mapArg2;
    final Map mapArg3;
    final long longArg2;
    final int intArg;

    LongMapsLongIntCall(GroupCallbackDispatcher outlet, long longArg, Map mapArg1, Map mapArg2, Map mapArg3,
                        long longArg2, int intArg) {
        this.outlet = outlet;
        // The two longs are kept apart: longArg is passed first and longArg2 fifth, after the
        // three maps.
        this.longArg = longArg;
        this.mapArg1 = mapArg1;
        this.mapArg2 = mapArg2;
        this.mapArg3 = mapArg3;
        this.longArg2 = longArg2;
        this.intArg = intArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupExtrasFullChanged(longArg, mapArg1, mapArg2,
                    mapArg3, longArg2, intArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
