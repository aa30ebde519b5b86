package sg.bigo.drarimex.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Ends a follows request that got no answer in time: its timeout callback gets code 13, unless
 * the answer came first and took the entry.
 */
class RequestTimeoutTask implements Runnable {
    final FollowManager manager;
    final int seqId;
    final String tag;

    RequestTimeoutTask(FollowManager manager, int seqId, String tag) {
        this.manager = manager;
        this.seqId = seqId;
        this.tag = tag;
    }

    @Override
    public void run() {
        FollowManager.PendingRequest request;
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(seqId);
        }
        if (request == null || request.callback == null) {
            return;
        }
        AppLog.w("lorlator-follows-xhalo", FollowManager.TAG + " " + tag + " timeout seq=" + seqId);
        try {
            request.callback.onResult(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
