package com.yy.iheima.contact;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of putting the contact on the blacklist from the permission screen: once the server
 * agrees, the switch shows him blocked; a failure leaves it as it was, with an alert.
 */
class AddBlackCallback implements ServiceCallback3 {
    final AuthManagerActivity activity;

    AddBlackCallback(AuthManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // The flag is set before the view is redrawn from it.
                activity.blocked = true;
                activity.updateBlacklistView();
            }
        });
    }

    @Override
    public void onError(int error) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden on both outcomes. On error, blocked keeps its old value, so
                // the switch does not change.
                activity.hideProgress();
                activity.showCommonAlert(R.string.setting_blacklist,
                        activity.getString(R.string.setting_privacy_blacklist_update_failure), null);
            }
        });
    }
}
