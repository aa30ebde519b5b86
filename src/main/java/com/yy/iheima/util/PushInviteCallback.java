/*
 * Reacts to the service's invite push, registered by CallFeeChecker.addCallbackPushInviteListener,
 * by re-running the invite check.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.dialback.DialbackCallback;

class PushInviteCallback implements DialbackCallback {
    final CallFeeChecker owner;

    PushInviteCallback(CallFeeChecker callFeeChecker) {
        this.owner = callFeeChecker;
    }

    @Override
    public void onCallbackPushInvite() throws RemoteException {
        // The check runs only while the listener reports the user as active; otherwise the push is
        // ignored, and an unbound service is only logged.
        if (this.owner.listener.isUserActive()) {
            try {
                this.owner.triggerCallbackPushInvite();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
