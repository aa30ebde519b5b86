/*
 * Receives invite results once CallFeeChecker.triggerCallbackPushInvite has registered it, and
 * reports them. When the status values add up to a nonzero total, it logs one InviteFriendsSuccess
 * analytics event per status entry and clears the dialback call state listener. It then passes the
 * total divided by 60 to the checker listener's onFailure. Null, empty or all-zero input does
 * nothing, and so do errors.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.dialback.CallbackPullInviteResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.BaseLogger;

class InviteResultCallback implements CallbackPullInviteResListener {
    final CallFeeChecker owner;

    InviteResultCallback(CallFeeChecker callFeeChecker) {
        this.owner = callFeeChecker;
    }

    @Override
    public void onResult(long[] invitedUidsArray, int[] invitedUidsStatus) throws RemoteException {
        BaseLogger.info("mark", "onGetCallbackPullInviteResSuccess");
        if (invitedUidsStatus != null && invitedUidsStatus.length != 0) {
            int statusTotal = 0;
            for (int status : invitedUidsStatus) {
                statusTotal += status;
            }
            // Example: statuses {60, 0, 120} sum to 180, so three events are reported and
            // onFailure receives 3.
            if (statusTotal != 0) {
                int reportCount = 0;
                while (reportCount < invitedUidsStatus.length) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InviteFriendsSuccess", null);
                    reportCount++;
                }
                try {
                    // An unbound service here is only logged, and onFailure is still called.
                    DialbackOutlet.setDialbackCallStateListener(null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                this.owner.listener.onFailure(statusTotal / 60);
            }
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
