package sg.bigo.drarimex.sdk.module.user;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * Fails a user search with code 13 when no answer comes in time.
 */
class SearchUserTimeout implements Runnable {
    final UserInfoManager manager;
    final int seqId;
    /**
     * Whether the connection was up when the request went out. This decides whether a timeout is
     * reported below.
     */
    final boolean sentConnected;

    SearchUserTimeout(UserInfoManager manager, int seqId, boolean sentConnected) {
        this.manager = manager;
        this.seqId = seqId;
        this.sentConnected = sentConnected;
    }

    @Override
    public void run() {
        UserInfoManager.UserRequest request;
        // Only the code that removes the entry under the lock reports. An answered request is
        // skipped.
        synchronized (manager.pendingUserCallbacks) {
            request = manager.pendingUserCallbacks.remove(seqId);
        }
        if (request == null) {
            return;
        }
        // The mask prints the sequence id unsigned. For example, -1 shows as 4294967295.
        AppLog.w("lorlator-app-xhalo", "SearchUserTimeout timeout seq=" + (seqId & 0xFFFFFFFFL));
        // Only a request that left while connected counts as a server timeout.
        if (sentConnected) {
            manager.statReporter.report(new SvcRequest(6, SvcRequest.ACTION_TIMEOUT, 51485));
        }
        // The stat report goes out before the listener is told, and even when there is no
        // listener.
        if (request.callback != null) {
            request.callback.onError(13);
        }
    }
}
