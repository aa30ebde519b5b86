package com.yy.sdk.module.advert;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.util.BaseLogger;

/**
 * Fails an advert or splash-page fetch that got no answer in time: its callback hears result code
 * 13.
 */
class AdvertRequestTimeout implements RequestManager.RequestCallback {
    static final int TIMEOUT = 13;

    @Override
    public void onTimeout(RequestManager.EntryInfoResult entry) {
        // The mask prints the seq as unsigned; for example -1 shows as 4294967295.
        BaseLogger.info("Lib.AdvertManager", "request timeout seq:" + (entry.seqId & 0xFFFFFFFFL));
        try {
            // A callback of any other type, null included, hears nothing.
            if (entry.callback instanceof FetchAdvertCallback) {
                ((FetchAdvertCallback) entry.callback).onGetAdvertFailed(TIMEOUT);
            } else if (entry.callback instanceof SplashCallback) {
                ((SplashCallback) entry.callback).onGetSplashAdFailed(TIMEOUT);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
