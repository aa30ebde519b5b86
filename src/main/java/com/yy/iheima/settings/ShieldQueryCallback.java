/*
 * Receives an auth token for an advert click. The progress indicator is hidden on both outcomes,
 * and on success the fragment's advert manager opens the advert with the returned sequence id and
 * token.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.ads.AdvertManager;
import com.yy.sdk.service.AuthTokenCallback;

import java.lang.ref.WeakReference;

class ShieldQueryCallback implements AuthTokenCallback {
    final SettingFragment fragment;
    final WeakReference activityRef;
    final BaseActivity activity;
    final AdvertManager.AdvertData request;

    ShieldQueryCallback(SettingFragment settingFragment, WeakReference weakActivity, BaseActivity baseActivity, AdvertManager.AdvertData advertData) {
        this.fragment = settingFragment;
        this.activityRef = weakActivity;
        this.activity = baseActivity;
        this.request = advertData;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onFailed(int reason)
            throws RemoteException {
        // The activity is read through the weak reference; if it has been collected, nothing is
        // done.
        BaseActivity liveActivity = (BaseActivity) this.activityRef.get();
        if (liveActivity != null)
            liveActivity.hideProgress();
    }

    public void onResult(int seqId, String token, int expire)
            throws RemoteException {
        BaseActivity liveActivity = (BaseActivity) this.activityRef.get();
        if (liveActivity != null) {
            liveActivity.hideProgress();
            // Runs only while the weakly held activity is still alive, and expects the fragment's
            // advert manager to be set.
            this.fragment.advertManager.clickAdvert(this.activity, this.request, seqId, token);
        }
    }
}
