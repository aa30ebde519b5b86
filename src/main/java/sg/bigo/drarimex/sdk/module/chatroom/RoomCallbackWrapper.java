package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class RoomCallbackWrapper extends GetRoomListListener.Stub {
    /**
     * A null listener is allowed. Callbacks are then dropped without posting anything.
     */
    private final GetRoomListListener listener;

    public RoomCallbackWrapper(GetRoomListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomList(final List<RoomInfo> rooms, final byte type, final int more) {
        final GetRoomListListener target = listener;
        if (target == null) {
            return;
        }
        // The call arrives on a binder thread, so posting moves the listener onto the main thread.
        // The same rooms list object is handed on unchanged.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onRoomList(rooms, type, more);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResultCode(final int code) {
        final GetRoomListListener target = listener;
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
