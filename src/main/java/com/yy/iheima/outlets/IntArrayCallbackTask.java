/*
 * Runnable that passes an int array to an EventCallback's onResult when run. The callback must be
 * non-null, and a RemoteException is printed rather than rethrown.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.service.EventCallback;

final class IntArrayCallbackTask implements Runnable {
    final EventCallback callback;
    final int[] ids;

    IntArrayCallbackTask(EventCallback callback, int[] ids) {
        this.callback = callback;
        this.ids = ids;
    }

    @Override
    public void run() {
        try {
            callback.onResult(ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
