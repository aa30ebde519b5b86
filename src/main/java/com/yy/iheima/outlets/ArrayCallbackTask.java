/*
 * Runnable that hands three parallel arrays to a SplashAdListener's onFetchSuccess and prints any
 * RemoteException. Unlike the album tasks it makes no null check, so the callback must be non-null
 * when the task runs.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.advert.SplashAdListener;

final class ArrayCallbackTask implements Runnable {
    final SplashAdListener callback;
    final int[] ids;
    final String[] names;
    final String[] values;

    ArrayCallbackTask(SplashAdListener callback, int[] ids, String[] names, String[] values) {
        this.callback = callback;
        this.ids = ids;
        this.names = names;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            callback.onFetchSuccess(ids, names, values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
