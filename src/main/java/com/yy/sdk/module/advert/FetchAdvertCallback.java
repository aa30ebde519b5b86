package com.yy.sdk.module.advert;

import android.os.RemoteException;

import com.yy.sdk.protocol.advert.AdvertInfo;

import java.util.List;

/**
 * The caller's callback of a pending advert fetch, kept with the request until the answer comes;
 * it hands the answer's advert list on as the array the callback takes.
 */
class FetchAdvertCallback {
    final AdvertCallback callback;

    FetchAdvertCallback(AdvertCallback callback) {
        this.callback = callback;
    }

    void onGetAdvertSuccess(List<AdvertInfo> adverts) throws RemoteException {
        if (this.callback != null) {
            // A null list is sent as an empty array, so the callback never gets null from here;
            // with no callback nothing happens.
            this.callback.onGetAdvertSuccess(adverts == null ? new AdvertInfo[0] : adverts.toArray(new AdvertInfo[adverts.size()]));
        }
    }

    void onGetAdvertFailed(int reason) throws RemoteException {
        if (this.callback != null) {
            this.callback.onGetAdvertFailed(reason);
        }
    }
}
