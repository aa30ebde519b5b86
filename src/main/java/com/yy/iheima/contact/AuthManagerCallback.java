/*
 * Handles the service's reply to a blacklist update on the auth manager screen. Both outcomes hide
 * the progress indicator first; success clears the blocked flag and redraws the blacklist view,
 * and failure shows an alert.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class AuthManagerCallback implements ServiceCallback3 {
    final AuthManagerActivity activity;

    AuthManagerCallback(AuthManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.hideProgress();
        // The flag is cleared before updateBlacklistView so the redraw reads the new value.
        activity.blocked = false;
        activity.updateBlacklistView();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int error) throws RemoteException {
        activity.hideProgress();
        activity.showCommonAlert(R.string.setting_blacklist, activity.getString(R.string.setting_privacy_blacklist_update_failure), null);
    }
}
