/*
 * Defers onGroupRoomsChanged on the dispatcher's service with one byte and a list, both captured
 * at construction.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class ByteListCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final byte byteArg;
    final List listArg;

    ByteListCall(GroupCallbackDispatcher outlet, byte byteArg, List listArg) {
        this.outlet = outlet;
        this.byteArg = byteArg;
        // The list is kept by reference, not copied.
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupRoomsChanged(byteArg, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
