/*
 * Handles the service's reply to a blacklist change started from the contact detail screen. Both
 * outcomes hide progress; success refreshes the bottom buttons, and failure shows the blacklist
 * update alert.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class BlacklistCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;

    BlacklistCallback(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.hideProgress();
        activity.updateBottomButtons();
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
