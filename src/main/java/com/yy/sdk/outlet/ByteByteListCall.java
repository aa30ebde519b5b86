/*
 * Carries two bytes and a list into a later call to onGroupBatchUpdate on the dispatcher's
 * service, keeping their order.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class ByteByteListCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final byte byteArg;
    final byte byteArg2;
    final List listArg;

    ByteByteListCall(GroupCallbackDispatcher outlet, byte byteArg, byte byteArg2, List listArg) {
        this.outlet = outlet;
        this.byteArg = byteArg;
        this.byteArg2 = byteArg2;
        this.listArg = listArg;
    }

    @Override
    public void run() {
        try {
            // Exceptions from this call other than RemoteException are not caught here.
            outlet.service.onGroupBatchUpdate(byteArg, byteArg2, listArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
