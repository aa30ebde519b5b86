// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad server can be reached, so no ad is ever loaded and the listener hears onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.AdError;

/**
 * A splash ad shown in a container as soon as it is made. No ad can be fetched: the listener
 * hears onNoAD(AdError.NO_AD) on the main thread, and the container stays empty.
 */
public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.NO_AD);
            }
        });
    }
}
