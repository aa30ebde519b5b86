package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomCallback;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Binder stub that looks up the current callback from a CallbackHolder on each call and re-posts
 * the result to ServiceCallbacks.mainHandler.
 */
final class ChatRoomListenerWrapper extends ChatRoomCallback.Stub {
    private final CallbackHolder holder;

    ChatRoomListenerWrapper(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRoomsLoaded(Map map) throws RemoteException {
        // If the holder returns null, the result is dropped silently and nothing is posted.
        ChatRoomCallback cb = (ChatRoomCallback) holder.get();
        if (cb != null) {
            ServiceCallbacks.mainHandler.post(new ChatRoomResultTask(this, cb, map));
        }
    }

    @Override
    public void onError(int code) throws RemoteException {
        ChatRoomCallback cb = (ChatRoomCallback) holder.get();
        if (cb != null) {
            ServiceCallbacks.mainHandler.post(new IntCallbackTask(this, cb, code));
        }
    }
}
