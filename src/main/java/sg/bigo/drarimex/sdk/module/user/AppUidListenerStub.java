package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class AppUidListenerStub extends AppUidListener.Stub {
    /**
     * May be null, and then callbacks are dropped before anything is posted.
     */
    private final AppUidListener listener;

    public AppUidListenerStub(AppUidListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on a binder thread and returns at once. The wrapped listener gets the same arrays later
     * on the main thread, and a RemoteException it throws is only printed.
     */
    @Override
    public void onAppUidTypes(final long[] phones, final int[] uids, final int[] lastOnlineTimes) {
        final AppUidListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onAppUidTypes(phones, uids, lastOnlineTimes);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onOpFailed(final int code) {
        final AppUidListener target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onOpFailed(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
