package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails an auth token request with code 13 when no answer comes in time.
 */
class ActiveCodeHistoryCallback implements Runnable {
    final UserInfoManager manager;
    final int seqId;

    ActiveCodeHistoryCallback(UserInfoManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        UserInfoManager.AuthTokenRequest request;
        // Removing under the map's lock means a request already taken off the map, by an answer or
        // an earlier run, is not failed again.
        synchronized (manager.authTokenCallbacks) {
            request = manager.authTokenCallbacks.remove(seqId);
        }
        if (request == null || request.callback == null) {
            return;
        }
        // Logged unsigned, so seqId -1 prints as 4294967295.
        AppLog.w("lorlator-app-xhalo", "auth token timeout seq=" + (seqId & 0xFFFFFFFFL));
        try {
            request.callback.onFailure(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
