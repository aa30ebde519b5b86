package com.yy.sdk.module.msgswitch;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;

import java.util.Map;

/**
 * Hands changes of message switches from the service to the app's listener on the main thread.
 */
public class MsgListenerAdapter extends MsgListener.Stub {
    private final MsgListener listener;

    public MsgListenerAdapter(MsgListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwitchChanged(final Map switches) throws RemoteException {
        // The binder thread returns at once; the app's listener gets the same map later, on the
        // main thread.
        MainThreadCall.post(this.listener, target -> target.onSwitchChanged(switches));
    }
}
