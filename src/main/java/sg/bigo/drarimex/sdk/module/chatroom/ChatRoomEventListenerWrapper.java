package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class ChatRoomEventListenerWrapper extends ChatRoomEventListener.Stub {
    private final ChatRoomEventListener listener;

    public ChatRoomEventListenerWrapper(ChatRoomEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMicStatusChanged(final int seat, final int flags, final int time, final int uid, final int limit) {
        // With a null listener each callback is dropped, and nothing is posted.
        final ChatRoomEventListener target = listener;
        if (target == null) {
            return;
        }
        // All five values are captured as final and passed unchanged. The binder call returns
        // before the listener runs.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onMicStatusChanged(seat, flags, time, uid, limit);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed only and not propagated.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSeatUpdated(final int seat) {
        final ChatRoomEventListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onSeatUpdated(seat);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
