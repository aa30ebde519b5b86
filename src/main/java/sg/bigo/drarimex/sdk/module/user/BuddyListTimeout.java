package sg.bigo.drarimex.sdk.module.user;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * Fails a contact list query with code 13 when no answer comes in time.
 */
class BuddyListTimeout implements Runnable {
    final UserInfoManager manager;
    final int seqId;
    final boolean sentConnected;

    BuddyListTimeout(UserInfoManager manager, int seqId, boolean sentConnected) {
        this.manager = manager;
        this.seqId = seqId;
        this.sentConnected = sentConnected;
    }

    @Override
    public void run() {
        UserInfoManager.UserRequest request;
        // Only a request still in the map times out. One already removed is neither failed nor
        // reported again.
        synchronized (manager.pendingUserCallbacks) {
            request = manager.pendingUserCallbacks.remove(seqId);
        }
        if (request == null) {
            return;
        }
        AppLog.w("lorlator-app-xhalo", "BuddyListTimeout timeout seq=" + (seqId & 0xFFFFFFFFL));
        // Only a request that left while connected counts as a server timeout.
        if (sentConnected) {
            manager.statReporter.report(new SvcRequest(6, SvcRequest.ACTION_TIMEOUT, 517149));
        }
        // A request with no callback is still removed and reported; it just has no one to tell.
        if (request.callback != null) {
            request.callback.onError(13);
        }
    }
}
