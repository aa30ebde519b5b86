/*
 * Holds a DataCallback and two byte arrays, then passes both arrays in that order to onSuccess
 * when run. A RemoteException is printed, not rethrown.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.callback.DataCallback;

final class ByteArrayPairTask implements Runnable {

    final DataCallback callback;
    final byte[] firstData;
    final byte[] secondData;

    /**
     * Only the array references are stored, so the caller's later changes to either array show up
     * when run executes.
     */
    ByteArrayPairTask(DataCallback callback, byte[] firstData, byte[] secondData) {
        this.callback = callback;
        this.firstData = firstData;
        this.secondData = secondData;
    }

    @Override
    public void run() {
        try {
            this.callback.onSuccess(this.firstData, this.secondData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
