/*
 * Reacts to the service's activation result for the settings fragment. A failure starts another
 * activation attempt, and a 200 result saves a pending-update flag and starts the VIP query that
 * VipQueryCallback answers.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback;

class ActivateCallback implements ServiceCallback {
    final SettingFragment fragment;

    ActivateCallback(SettingFragment paramSettingFragment) {
        this.fragment = paramSettingFragment;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onActivateFailed(int paramInt)
            throws RemoteException {
        BaseLogger.warn(SettingFragment.TAG, "fail to activate:" + paramInt);
        // No retry once the host activity is gone or finishing.
        if ((this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
            return;
        this.fragment.tryVipActivate();
    }

    public void onActivated(int paramInt)
            throws RemoteException {
        BaseLogger.warn(SettingFragment.TAG, "activate:" + paramInt);
        // Only code 200 counts as success; any other code is just logged.
        if (paramInt == 200) {
            if (this.fragment.getActivity() != null)
                AppPreferences.setUpdatingVipActivate(this.fragment.getActivity().getApplicationContext(), 1);
            // The counter is set to 2 before querying; VipQueryCallback sets the flag saved above
            // back to 0 on a good reply.
            this.fragment.vipRetryCount = 2;
            this.fragment.tryVipQuery();
        }
    }
}
