/*
 * Holds a DataCallback, an int code and two byte arrays, then passes all three to onFailed in that
 * order when run. A RemoteException is printed, not rethrown.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.callback.DataCallback;

final class IntBytePairTask implements Runnable {

    final DataCallback callback;
    final int code;
    final byte[] payload;
    final byte[] extra;

    /**
     * Only the array references are kept, so the caller's later changes show up when run executes.
     */
    IntBytePairTask(DataCallback callback, int code, byte[] payload, byte[] extra) {
        this.callback = callback;
        this.code = code;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            this.callback.onFailed(this.code, this.payload, this.extra);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
