/*
 * Service callback for a blacklist update started by BlacklistAdapter.removeFromBlacklist. Each
 * result is moved onto the UI thread, where success hides the progress and failure hides it and
 * shows an alert.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.service.ServiceCallback3;

class BlacklistUpdateCallback implements ServiceCallback3 {
    final BlacklistAdapter adapter;
    final BaseActivity activity;

    BlacklistUpdateCallback(BlacklistAdapter adapter, BaseActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        activity.runOnUiThread(new ShowUpdateFailedRunnable(this));
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.runOnUiThread(new HideProgressRunnable(this));
    }
}
