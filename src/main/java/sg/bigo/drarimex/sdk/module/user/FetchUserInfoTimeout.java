package sg.bigo.drarimex.sdk.module.user;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Fails a user info query with code 13 when no answer comes in time.
 */
class FetchUserInfoTimeout implements Runnable {
    final UserInfoManager manager;
    final int seqId;

    FetchUserInfoTimeout(UserInfoManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        UserInfoManager.UserRequest request;
        synchronized (manager.pendingUserCallbacks) {
            // The entry is removed under the map's lock, so only one taker gets it.
            request = manager.pendingUserCallbacks.remove(seqId);
        }
        if (request == null) {
            return;
        }
        AppLog.w("lorlator-app-xhalo", "FetchUserInfoTimeout timeout seq=" + (seqId & 0xFFFFFFFFL));
        // With no callback the entry is still dropped, and only the log line records the timeout.
        if (request.callback != null) {
            request.callback.onError(13);
        }
    }
}
