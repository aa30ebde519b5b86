/*
 * Receives VIP configuration from the service and stores each entry in the vip_config preferences
 * through VipUtils.saveVipConfigs; a failure is only logged with its reason, leaving the stored
 * values unchanged.
 */
package com.yy.iheima.vip;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.MessageCallback;

import java.util.Map;

final class VipConfigCallback implements MessageCallback {
    final Context context;

    VipConfigCallback(Context context) {
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onConfigsLoaded(Map config) throws RemoteException {
        BaseLogger.debug(VipUtils.TAG, "fetchVipConfigs onGetSuccess data=" + config);
        // Keys missing from the new map keep their previously stored values, because entries are
        // only put and never cleared.
        VipUtils.saveVipConfigs(this.context, config);
    }

    @Override
    public void onConfigsFailed(int reason) throws RemoteException {
        BaseLogger.error(VipUtils.TAG, "fetchVipConfigs onGetFailed reason=" + reason);
    }
}
