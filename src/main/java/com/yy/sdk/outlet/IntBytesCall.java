/*
 * Defers onGroupBytesReceived on the dispatcher's service with an int and a byte array.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntBytesCall implements Runnable {
    final GroupCallbackDispatcher outlet;
    final int intArg;
    final byte[] bytesArg;

    IntBytesCall(GroupCallbackDispatcher outlet, int intArg, byte[] bytesArg) {
        this.outlet = outlet;
        this.intArg = intArg;
        // The array itself is stored, not a copy.
        this.bytesArg = bytesArg;
    }

    @Override
    public void run() {
        try {
            outlet.service.onGroupBytesReceived(intArg, bytesArg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
