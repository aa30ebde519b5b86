package com.yy.sdk.module.vip;

import android.os.RemoteException;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.util.BaseLogger;

import java.util.Map;

/**
 * Receives the user's VIP state after the server said a purchase was verified, and stores it with
 * the user's contact so the screens show the new state.
 */
class PurchaseUpdateCallback extends OnGetUserVipQueryResult.Stub {
    final VipManager manager;
    final int uid;

    PurchaseUpdateCallback(VipManager manager, int uid) {
        this.manager = manager;
        this.uid = uid;
    }

    @Override
    public void onResult(int resCode, Map vipInfos) throws RemoteException {
        // resCode is only logged: any nonempty map is saved whatever its value, and a null or
        // empty one saves nothing.
        if (vipInfos == null || vipInfos.isEmpty()) {
            BaseLogger.w("VIPManager", "purchase update: no vip info for uid " + (this.uid & 0xFFFFFFFFL) + ", res=" + resCode);
            return;
        }
        ContactInfoUtils.saveVipInfos(this.manager.context, vipInfos);
    }
}
