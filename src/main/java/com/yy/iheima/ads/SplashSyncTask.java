/*
 * Runs saveAds on the handler thread, then counts down the latch, so fetchSplashAds returns only
 * after the ads are stored or its timeout expires.
 */
package com.yy.iheima.ads;

class SplashSyncTask implements Runnable {
    final SplashSyncListener listener;
    final int[] ids;
    final String[] pics;
    final String[] urls;

    SplashSyncTask(SplashSyncListener listener, final int[] ids, final String[] pics, final String[] urls) {
        this.listener = listener;
        this.ids = ids;
        this.pics = pics;
        this.urls = urls;
    }

    @Override
    public void run() {
        listener.manager.saveAds(ids, pics, urls);
        listener.latch.countDown();
    }
}
