/*
 * Defers onGroupPropsChanged on the dispatcher's service with a long and a map. The map is stored
 * by reference, not copied.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class LongMapCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final long longArg;
    final Map mapArg;

    LongMapCall(GroupCallbackDispatcher outlet, long longArg, Map mapArg) {
        this.outlet = outlet;
        this.longArg = longArg;
        this.mapArg = mapArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupPropsChanged(longArg, mapArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
