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
    public void onResult(long[] jArr, int[] iArr) throws RemoteException {
        BaseLogger.info("mark", "onGetCallbackPullInviteResSuccess");
        if (iArr != null && iArr.length != 0) {
            int i = 0;
            for (int i2 : iArr) {
                i += i2;
            }
            if (i != 0) {
                int i3 = 0;
                while (i3 < iArr.length) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InviteFriendsSuccess", null);
                    i3++;
                }
                try {
                    DialbackOutlet.setDialbackCallStateListener(null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                this.owner.listener.onFailure(i / 60);
            }
        }
    }

    @Override
    public void onError(int i) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
