package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class UserInfoListenerStub extends UserInfoCallback.Stub {
    private final UserInfoCallback listener;

    public UserInfoListenerStub(UserInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfoLoaded(final int[] uids, final AppUserInfoMap[] infos) {
        // A null listener drops the callback silently.
        final UserInfoCallback target = listener;
        if (target == null) {
            return;
        }
        // The service calls on a binder thread. Posting returns to the service at once and runs
        // the listener on the main thread with the arrays as received.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RemoteException from the listener is logged and dropped.
                    target.onUserInfoLoaded(uids, infos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailed(final int code) {
        final UserInfoCallback target = listener;
        if (target == null) {
            return;
        }
        // Failures take the same main-thread path, so the listener only ever runs on one thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onFailed(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
