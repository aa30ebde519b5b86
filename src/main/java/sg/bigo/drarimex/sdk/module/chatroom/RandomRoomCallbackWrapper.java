package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class RandomRoomCallbackWrapper extends GetRdRoomUserCountListener.Stub {
    /**
     * A null listener is allowed. Every callback then returns without posting anything.
     */
    private final GetRdRoomUserCountListener listener;

    public RandomRoomCallbackWrapper(GetRdRoomUserCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomUserCount(final int randomCount, final int otherCount) {
        final GetRdRoomUserCountListener target = listener;
        if (target == null) {
            return;
        }
        // The binder call arrives on a binder thread. Posting moves the wrapped listener's work to
        // the main thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onRoomUserCount(randomCount, otherCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResultCode(final int code) {
        final GetRdRoomUserCountListener target = listener;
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
