package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class ActiveUserCallbackWrapper extends GetMyRoomListener.Stub {
    private final GetMyRoomListener listener;

    public ActiveUserCallbackWrapper(GetMyRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomListReceived(final List<RoomInfo> rooms) {
        // With a null listener every callback returns at once, and nothing is posted.
        final GetMyRoomListener target = listener;
        if (target == null) {
            return;
        }
        // The list object is handed to the main thread as received. The binder call returns before
        // the listener runs.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onRoomListReceived(rooms);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is only printed. It never reaches the
                    // caller of this wrapper.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResultCode(final int code) {
        final GetMyRoomListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onResultCode(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
