package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.ads.AdvertManager;
import com.yy.sdk.service.AuthTokenCallback;

import java.lang.ref.WeakReference;

/**
 * Token callback for an advert click; it hides the progress and then opens the advert.
 */
class ShieldQueryCallback implements AuthTokenCallback {
    final SettingFragment fragment;
    /**
     * The weak reference decides whether the UI is still there, while the strong activity field is
     * what clickAdvert gets.
     */
    final WeakReference activityRef;
    final BaseActivity activity;
    final AdvertManager.AdvertData request;

    ShieldQueryCallback(SettingFragment paramSettingFragment, WeakReference paramWeakReference, BaseActivity paramBaseActivity, AdvertManager.AdvertData paramAdvertData) {
        this.fragment = paramSettingFragment;
        this.activityRef = paramWeakReference;
        this.activity = paramBaseActivity;
        this.request = paramAdvertData;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onFailed(int paramInt)
            throws RemoteException {
        // Progress is hidden only if the activity has not been collected.
        BaseActivity localBaseActivity = (BaseActivity) this.activityRef.get();
        if (localBaseActivity != null)
            localBaseActivity.hideProgress();
    }

    public void onResult(int paramInt1, String paramString, int paramInt2)
            throws RemoteException {
        BaseActivity localBaseActivity = (BaseActivity) this.activityRef.get();
        // A collected activity skips the advert click entirely, so nothing opens after the screen
        // has gone.
        if (localBaseActivity != null) {
            localBaseActivity.hideProgress();
            this.fragment.advertManager.clickAdvert(this.activity, this.request, paramInt1, paramString);
        }
    }
}
