package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

/**
 * Fails a contacts sync request with code 13 when no answer comes in time.
 */
class PendingEntryTimeoutTask implements Runnable {
    final BuddyManagerImpl manager;
    final int seq;

    PendingEntryTimeoutTask(BuddyManagerImpl manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.PendingContactsSync request;
        // The removal is under the map's lock. A request already gone is skipped, and unlike the
        // settings timeout nothing is reported.
        synchronized (manager.pendingContactsSyncs) {
            request = manager.pendingContactsSyncs.remove(seq);
        }
        if (request != null && request.callback != null) {
            try {
                request.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
