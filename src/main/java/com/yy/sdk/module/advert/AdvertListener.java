package com.yy.sdk.module.advert;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.protocol.advert.AdvertInfo;

/**
 * Hears the adverts of the app, or the reason the fetch failed. The app's fetchers take it;
 * AdvertCallback is its binder form.
 */
public interface AdvertListener extends IInterface {

    /** The adverts to show. */
    void onAdvertsLoaded(AdvertInfo[] adverts) throws RemoteException;

    /** The fetch failed with the reason code. */
    void onResult(int reason) throws RemoteException;
}
