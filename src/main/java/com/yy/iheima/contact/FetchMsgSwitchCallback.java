/*
 * Receives the result of fetching an official account's message switch. Failure is only logged.
 * Success shows the switch state on the activity and stores it in preferences under the account
 * uid.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.official.MsgSwitchFetchListener;

import java.util.Map;

class FetchMsgSwitchCallback implements MsgSwitchFetchListener {
    final OfficialAccountDetailActivity activity;

    FetchMsgSwitchCallback(OfficialAccountDetailActivity officialAccountDetailActivity) {
        this.activity = officialAccountDetailActivity;
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        BaseLogger.info(OfficialAccountDetailActivity.TAG, "fetchMsgSwitch fail:" + reason);
    }

    @Override
    public void onFetchSucceed(Map map) throws RemoteException {
        BaseLogger.info(OfficialAccountDetailActivity.TAG, "fetchMsgSwitch suc");
        // The map is keyed by the boxed Integer uid, and only a value of exactly 1 counts as
        // enabled, so 0 or 2 both mean disabled.
        boolean enabled = ((Integer) map.get(Integer.valueOf(this.activity.uid))).intValue() == 1;
        this.activity.showMsgSwitch(enabled);
        AppPreferences.setUserInfoBooleanById(this.activity.getApplicationContext(), this.activity.uid, enabled);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
