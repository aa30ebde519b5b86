package com.yy.sdk.module.msgswitch;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;

/**
 * Hands the outcome of saving message switches from the service to the app's callback on the
 * main thread.
 */
public class MsgSwitchSaveCallbackAdapter extends MsgSwitchSaveCallback.Stub {
    private MsgSwitchSaveCallback listener;

    public MsgSwitchSaveCallbackAdapter(MsgSwitchSaveCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateResult(final int resCode) throws RemoteException {
        // The listener is passed by value, so clearing the field afterwards does not affect this
        // post.
        MainThreadCall.post(this.listener, target -> target.onUpdateResult(resCode));
        // One delivery only: a repeated answer finds no callback.
        this.listener = null;
    }
}
