package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.List;

/**
 * Hands the service's random-room notices (or topic tips) to the app's listener on the main thread.
 */
public class NoticeCallbackAdapter extends GetRandomRoomNoticeListener.Stub {
    /**
     * Shared by onSuccess and onFailure: whichever runs first posts the listener and clears it, so
     * any later call of either hands null to CallbackPoster.
     */
    private GetRandomRoomNoticeListener listener;

    public NoticeCallbackAdapter(GetRandomRoomNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int interval, List contents) throws RemoteException {
        CallbackPoster.postRoomNotice(this.listener, interval, contents);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postRoomNoticeCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
