/*
 * Receives a VIP query result for one uid. If that uid holds an active VIP entry, the activity
 * switches to VIP style and saves the whole returned map.
 */
package com.yy.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.vip.OnGetUserVipQueryResult;
import com.yy.sdk.module.vip.VIPUserInfo;

import java.util.Map;

class VipInfoCallback implements OnGetUserVipQueryResult {
    final P2pCallActivity activity;
    final int uid;

    VipInfoCallback(P2pCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onResult(int res, Map vipInfoMap) throws RemoteException {
        if (res == 0) {
            VIPUserInfo vipUserInfo = (VIPUserInfo) vipInfoMap.get(uid);
            // expireDate is compared in seconds. A currentTimeMillis of 1,000,000,000,000 gives
            // 1,000,000,000, so an expiry of exactly that value already counts as expired.
            if (vipUserInfo != null && vipUserInfo.vipFlag == 1 &&
                    vipUserInfo.expireDate > System.currentTimeMillis() / 1000L) {
                activity.showVipStyle();
                activity.saveVipInfos(vipInfoMap);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
