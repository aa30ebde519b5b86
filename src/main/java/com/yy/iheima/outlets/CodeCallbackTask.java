/*
 * Runnable that reports a failure code to a SplashAdListener through onFetchFailed. The callback
 * must be non-null, and a RemoteException is printed, not rethrown.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.advert.SplashAdListener;

final class CodeCallbackTask implements Runnable {
    final SplashAdListener callback;
    final int code;

    CodeCallbackTask(SplashAdListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            callback.onFetchFailed(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
