package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the service's answer about the user's frozen state to the app's listener on the main thread.
 */
public class FrozenInfoCallbackAdapter extends GetRdRoomFrozenInfoListener.Stub {
    /**
     * The listener is cleared after the first answer, success or failure, so this stub holds the
     * app's listener no longer than that.
     */
    private GetRdRoomFrozenInfoListener listener;

    public FrozenInfoCallbackAdapter(GetRdRoomFrozenInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFrozenInfo(int status, int now, int expireTime, int frozenLength) throws RemoteException {
        // The four values are passed on exactly as received.
        CallbackPoster.postFrozenInfo(this.listener, status, now, expireTime, frozenLength);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postFrozenInfoCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
