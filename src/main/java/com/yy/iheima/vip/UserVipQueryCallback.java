/*
 * Receives the VIP info query for one user. Result 0 hands the info map to UserVipUpdateRunnable
 * on the UI thread; any other code hides the progress there and logs the code.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.UserVipQueryListener;

import java.util.Map;

class UserVipQueryCallback implements UserVipQueryListener {
    final VIPZoneActivity activity;
    /**
     * The key later used to pick this user's entry out of the result map.
     */
    final int userId;

    UserVipQueryCallback(VIPZoneActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onResult(int resultCode, Map infoMap) throws RemoteException {
        if (resultCode == 0) {
            this.activity.runOnUiThread(new UserVipUpdateRunnable(this, infoMap));
        } else {
            this.activity.runOnUiThread(new HideLoadingRunnable(this));
            BaseLogger.error(VIPZoneActivity.TAG, "onGetUserVipQuery result_code=" + resultCode);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
