/*
 * Applies the service's VIP query answer for a single uid: on result code 0 it looks up that uid's
 * VIPUserInfo in the returned map, pushes its flag and expire date into ConfigOutlet, then
 * refreshes the settings tab when the context is FragmentTabs. A non-zero code is logged, and a
 * null map or a missing entry is ignored.
 */
package com.yy.iheima.vip;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnGetUserVipQueryResult;
import com.yy.sdk.module.vip.VIPUserInfo;

import java.util.Map;

final class VipInfoCallback implements OnGetUserVipQueryResult {
    final Context context;
    final int uid;

    VipInfoCallback(int i, Context context) {
        this.uid = i;
        this.context = context;
    }

    @Override
    public void onResult(int resultCode, Map infosMap) throws RemoteException {
        if (resultCode != 0) {
            BaseLogger.error(VipUtils.TAG, "pullVipInfos result_code=" + resultCode);
            return;
        }
        BaseLogger.error(VipUtils.TAG, "pullVipInfos infos=" + infosMap);
        VIPUserInfo info;
        if (infosMap != null) {
            // The lookup autoboxes the int uid to Integer, so the map must be keyed by Integer for
            // an entry to be found.
            info = (VIPUserInfo) infosMap.get(this.uid);
            if (info != null) {
                try {
                    // Only a flag equal to 1 passes true; any other value passes false.
                    ConfigOutlet.setProxyEnabled(info.vipFlag == 1);
                    ConfigOutlet.setRetryCount(info.expireDate);
                    if (this.context instanceof FragmentTabs) {
                        ((FragmentTabs) this.context).refreshSettingTab();
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
