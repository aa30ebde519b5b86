/*
 * Handles the VIP query reply for the fragment. The entry for the fragment's own uid updates
 * ConfigOutlet, clears the pending-update flag that ActivateCallback set, and posts a
 * VipInfoSaveTask to the main thread to store the whole map.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnGetUserVipQueryResult;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.util.ThreadUtil;

import java.util.Map;

class VipQueryCallback implements OnGetUserVipQueryResult {
    final SettingFragment fragment;

    VipQueryCallback(SettingFragment paramSettingFragment) {
        this.fragment = paramSettingFragment;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onResult(int paramInt, Map paramMap)
            throws RemoteException {
        // Non-zero result codes are ignored, with no retry.
        if (paramInt == 0) {
            BaseLogger.error(SettingFragment.TAG, "onGetUserVipQuery infos=" + paramMap);
            // A null map with result 0 triggers another query; a map without the own uid changes
            // nothing.
            if (paramMap != null) {
                VIPUserInfo localVIPUserInfo = (VIPUserInfo) paramMap.get(this.fragment.myUid);
                if (localVIPUserInfo != null)
                    try {
                        // vipFlag 1 turns the proxy on and any other value turns it off;
                        // expireDate goes to setRetryCount unchanged.
                        ConfigOutlet.setProxyEnabled(localVIPUserInfo.vipFlag == 1);
                        ConfigOutlet.setRetryCount(localVIPUserInfo.expireDate);
                        // Stops before clearing the flag or saving if the activity is gone or
                        // finishing; ConfigOutlet has already been updated by then.
                        if ((this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
                            return;
                        AppPreferences.setUpdatingVipActivate(this.fragment.getActivity().getApplicationContext(), 0);
                        // Saving goes through the main handler, and VipInfoSaveTask checks the
                        // activity again when it runs.
                        ThreadUtil.getMainHandler().post(new VipInfoSaveTask(this, paramMap));
                    } catch (YYServiceUnboundException localYYServiceUnboundException) {
                        BaseLogger.warn(SettingFragment.TAG, "set activated fail:" + localYYServiceUnboundException.getMessage());
                        return;
                    }
            } else {
                this.fragment.tryVipQuery();
            }
        }
    }
}
