/*
 * Receives the callback-pull state for the VIP zone. It stores vipShareFee as the activity's
 * vipState and refreshes the beans view; failures are only logged.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.dialback.CallStateCallback;

import java.util.Map;

class SharePullCallback implements CallStateCallback {
    final VIPZoneActivity activity;

    SharePullCallback(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetCallbackPullResSuccess(int pullCount, int pullLimitCount, int callbackState, int newCbState, Map chargeFree, int vipShareFee) throws RemoteException {
        BaseLogger.debug(VIPZoneActivity.TAG, "userCallbackPull onGetCallbackPullResSuccess vipShareFee=" + vipShareFee);
        // Only vipShareFee is used; the counts, the states and the chargeFree map are ignored.
        this.activity.vipState = vipShareFee;
        this.activity.refreshBeansView();
        // The preference moves from -2 to -1 only when the service is ready, the user is VIP and
        // no minutes remain. Any other stored value is left alone.
        if (ServiceStatus.isReady() && this.activity.isVip() && VipUtils.getRemainingMinutes() <= 0 && AppPreferences.getMasklayerActivateGoldBeans(this.activity.getApplicationContext()) == -2) {
            AppPreferences.setMasklayerActivateGoldBeans(this.activity.getApplicationContext(), -1);
        }
    }

    @Override
    public void onGetCallbackPullResFailed(int resCode) throws RemoteException {
        BaseLogger.error(VIPZoneActivity.TAG, "userCallbackPull onGetCallbackPullResFailed reason=" + resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
