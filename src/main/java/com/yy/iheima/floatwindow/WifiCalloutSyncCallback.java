/*
 * Reconciles the wifi-only callout setting between this device and the user's server-side info. On
 * a successful fetch it finds the entry for its own uid and reads that entry's data3 field. If
 * data3 is empty while the local flag is on, the current local setting is pushed to the server.
 * Otherwise a remote state of 1 or 2 is written into the local preferences. Fetch failures are
 * ignored.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

final class WifiCalloutSyncCallback implements UserInfoCallback {
    final int uid;
    final boolean onlyWifi;
    final Context context;

    WifiCalloutSyncCallback(int uid, boolean onlyWifi, Context context) {
        this.uid = uid;
        this.onlyWifi = onlyWifi;
        this.context = context;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] structs) throws RemoteException {
        boolean needSync = false;
        int remoteValue = 0;
        // Null uids or structs leave needSync false and remoteValue 0, so nothing is pushed or
        // written.
        if (!(uids == null || structs == null)) {
            int i = 0;
            while (i < uids.length) {
                // The loop keeps scanning after a match, so if the uid appears more than once, the
                // last entry decides.
                if (this.uid == uids[i]) {
                    String data3 = structs[i].infos.get("data3");
                    BaseLogger.verbose("P2pCallActivity", "syncOnlyWifiVoiceSetStateIfNeed jsonData(" + data3 + ")");
                    // Pushes the local state only when the remote data is empty and the local
                    // flag is on.
                    needSync = CallStatusEncoder.isEmptyData(data3) && this.onlyWifi;
                    remoteValue = CallStatusEncoder.parseWifiOnlyState(data3);
                }
                i++;
            }
        }
        BaseLogger.verbose("P2pCallActivity", "syncOnlyWifiVoiceSetStateIfNeed local(" + this.onlyWifi + ")needSync(" + needSync + ")");
        if (needSync) {
            try {
                // The pushed value is read again from CallUtils rather than taken from the
                // onlyWifi field. The outcome of the push is dropped.
                CallUtils.updateWifiCallOutOnly(CallUtils.isWifiCallOutOnly(), new EmptyServiceCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            // remote state 1 turns wifi-only callout on, 2 turns it off
            if (remoteValue == 1) {
                // Any other remote value, including 0 when no entry matched, leaves the preference
                // unchanged. commit() writes synchronously.
                this.context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().putBoolean("enable_wifi_callout_only", true).commit();
            } else if (remoteValue == 2) {
                this.context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().putBoolean("enable_wifi_callout_only", false).commit();
            }
        }
    }

    @Override
    public void onFetchFailed(int err) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
