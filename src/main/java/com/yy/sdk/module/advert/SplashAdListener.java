package com.yy.sdk.module.advert;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Hears the entrances (adverts) of the splash page, or the reason the fetch failed. The app's
 * fetchers take it; SplashCallback is its binder form.
 */
public interface SplashAdListener extends IInterface {

    /** The entrances: id, link and icon of each, index by index. */
    void onFetchSuccess(int[] ids, String[] hrefs, String[] iconUrls) throws RemoteException;

    /** The fetch failed with the reason code. */
    void onFetchFailed(int reason) throws RemoteException;
}
