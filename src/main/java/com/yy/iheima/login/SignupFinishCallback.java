package com.yy.iheima.login;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;

/**
 * The end of the sign-up: once the server took it, the ids of the contacts that are users go up;
 * the main screen (or the guide) opens either way, as the account exists now.
 */
class SignupFinishCallback implements ServiceCallback2 {
    final FillNameAndAvatorActivity activity;

    SignupFinishCallback(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Contact ids are synced only when the server accepted the finish.
        activity.syncContactIds();
        activity.finishToMain();
    }

    @Override
    public void onFailed(int reason, String message) throws RemoteException {
        BaseLogger.warn("FillNameAndAvatorActivity", "finish signup failed " + reason);
        // A failure still opens the main screen, because the account already exists.
        activity.finishToMain();
    }
}
