/*
 * Receives the splash ad reply from the service for SplashAdManager.fetchSplashAds and releases
 * its latch on failure.
 */
package com.yy.iheima.ads;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.advert.SplashAdsCallback;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

class SplashSyncListener implements SplashAdsCallback {
    final SplashAdManager manager;
    final Handler handler;
    final CountDownLatch latch;

    SplashSyncListener(SplashAdManager manager, Handler handler, CountDownLatch latch) {
        this.manager = manager;
        this.handler = handler;
        this.latch = latch;
    }

    @Override
    public void onSuccess(final int[] ids, final String[] pics, final String[] urls) throws RemoteException {
        BaseLogger.verbose("app-biz", "sync splash ads succeed:" + Arrays.toString(pics));
        // Saving downloads images, so it is posted to the manager's handler thread; the latch is
        // released by that task after saving, not here.
        handler.post(new SplashSyncTask(this, ids, pics, urls));
    }

    @Override
    public void onFail(int reason) throws RemoteException {
        BaseLogger.verbose("app-biz", "sync splash ads fail:" + reason);
        // With nothing to save, the waiting fetch is released at once.
        latch.countDown();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
