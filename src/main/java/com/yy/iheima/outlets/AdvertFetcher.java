/*
 * Asks the advert service for either a general advert or the splash-page advert list, wrapping the
 * caller's listener so that results come back through the wrapper. When the manager is null or the
 * remote call throws RemoteException, the listener is instead sent failure code 9 through
 * CallbackPoster, so the caller hears back on every path.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.advert.AdvertListener;
import com.yy.sdk.module.advert.AdvertListenerWrapper;
import com.yy.sdk.module.advert.AdvertService;
import com.yy.sdk.module.advert.SplashAdListener;
import com.yy.sdk.module.advert.SplashAdListenerWrapper;

/**
 * helper functions to fetch advert info
 */
public class AdvertFetcher {

    private static final String TAG = AdvertFetcher.class.getSimpleName();

    /**
     * The declared YYServiceUnboundException is not caught here and reaches the caller. Only a
     * null manager and a RemoteException become code 9.
     */
    public static void fetchAdvert(final AdvertListener listener) throws YYServiceUnboundException {
        AdvertService mgr = ServiceManagers.getAdvertManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchAdvert");
            CallbackPoster.postAdvertCode(listener, 9);
            return;
        }

        try {
            mgr.fetchAdvert(new AdvertListenerWrapper(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postAdvertCode(listener, 9);
        }
    }

    /**
     * Follows the same pattern as fetchAdvert, but failures go through postAdvertListCode, which
     * matches the splash listener type.
     */
    public static void fetchSplashAd(final SplashAdListener listener) throws YYServiceUnboundException {
        AdvertService mgr = ServiceManagers.getAdvertManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in fetchSplashAd");
            CallbackPoster.postAdvertListCode(listener, 9);
            return;
        }

        try {
            mgr.fetchSplashPageAd(new SplashAdListenerWrapper(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postAdvertListCode(listener, 9);
        }
    }
}
