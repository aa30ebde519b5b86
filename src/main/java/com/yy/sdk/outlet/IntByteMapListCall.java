/*
 * Captures an int, a byte, a map and a list, and later hands them unchanged to
 * onGroupSnapshotChanged on the dispatcher's service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

class IntByteMapListCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final byte byteArg;
    final Map mapArg;
    final List listArg;

    IntByteMapListCall(GroupCallbackDispatcher outlet, int intArg, byte byteArg, Map mapArg, List listArg) {
        this.outlet = outlet;
        this.intArg = intArg;
        this.byteArg = byteArg;
        // The map and list are kept as the same references the caller passed, so later edits by
        // the caller show up in the call.
        this.mapArg = mapArg;
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupSnapshotChanged(intArg, byteArg, mapArg, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
