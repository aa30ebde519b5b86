/*
 * Runnable that hands a loaded room map to a ChatRoomCallback when it runs, so the delivery can be
 * posted to another thread.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomCallback;

class ChatRoomResultTask implements Runnable {
    final ChatRoomListenerWrapper owner;

    final ChatRoomCallback callback;

    final Map result;

    ChatRoomResultTask(ChatRoomListenerWrapper owner,
            ChatRoomCallback callback, Map map) {
        this.owner = owner;
        this.callback = callback;
        this.result = map;
    }

    @Override
    public void run() {
        // A RemoteException from the callback is printed and dropped, so run never rethrows it.
        try {
            callback.onRoomsLoaded(result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
