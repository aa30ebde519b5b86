package com.yy.sdk.module.msgswitch;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;

import java.util.Map;

/**
 * Hands the queried message switches from the service to the app's callback on the main thread.
 */
public class MsgSwitchQueryCallbackAdapter extends MsgSwitchQueryCallback.Stub {
    private MsgSwitchQueryCallback listener;

    public MsgSwitchQueryCallbackAdapter(MsgSwitchQueryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFetchSucceed(final Map switches) throws RemoteException {
        // The listener is read here as an argument, so clearing the field below still leaves this
        // posted call its target.
        MainThreadCall.post(this.listener, target -> target.onFetchSucceed(switches));
        // One delivery only: a repeated answer finds no callback.
        this.listener = null;
    }

    @Override
    public void onFetchFailed(final int reason) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onFetchFailed(reason));
        // A failure also ends the callback's life, just as a success does.
        this.listener = null;
    }
}
