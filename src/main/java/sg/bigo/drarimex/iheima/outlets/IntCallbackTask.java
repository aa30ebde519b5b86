package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomCallback;

/**
 * Hands a chat-room error code to the screen's callback on the main thread.
 */
final class IntCallbackTask implements Runnable {
    final ChatRoomListenerWrapper owner;
    final ChatRoomCallback callback;
    final int code;

    IntCallbackTask(ChatRoomListenerWrapper owner, ChatRoomCallback callback, int code) {
        this.owner = owner;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            callback.onError(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
