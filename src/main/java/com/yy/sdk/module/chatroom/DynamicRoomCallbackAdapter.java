package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.module.MainThreadCall;

import java.util.List;

/**
 * Hands the dynamic rooms of the random-room hall from the service to the app's listener on the
 * main thread.
 */
public class DynamicRoomCallbackAdapter extends ChatRoomIntCallback.Stub {
    private ChatRoomIntCallback listener;

    public DynamicRoomCallbackAdapter(ChatRoomIntCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final List rooms) throws RemoteException {
        // The lambda may run later, so it captures rooms. The listener is passed as an argument
        // now, so clearing the field below does not affect the pending call.
        MainThreadCall.post(this.listener, target -> target.onSuccess(rooms));
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postChatRoomCode(this.listener, reason);
        // One delivery only, as in onSuccess.
        this.listener = null;
    }
}
