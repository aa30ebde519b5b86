package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class ChatRoomListenerWrapper extends GetRdUserAlbumListener.Stub {
    private final GetRdUserAlbumListener listener;

    public ChatRoomListenerWrapper(GetRdUserAlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserAlbum(final List photos) {
        final GetRdUserAlbumListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onUserAlbum(photos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResultCode(final int code) {
        final GetRdUserAlbumListener target = listener;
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
