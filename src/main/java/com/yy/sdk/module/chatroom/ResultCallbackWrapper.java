package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;

import java.util.Map;

/**
 * Hands the chat-room list's entry infos from the service to the app's callback on the main
 * thread.
 */
public class ResultCallbackWrapper extends ResultCallback.Stub {
    /**
     * Shared by onResult and onFailure: the first of them posts this listener and clears it, so
     * every later call passes null to MainThreadCall.post.
     */
    private ResultCallback listener;

    public ResultCallbackWrapper(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final byte resCode, final Map entries) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onResult(resCode, entries));
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onFailure(reason));
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
