package sg.bigo.drarimex.sdk.module.buddy;

import android.os.RemoteException;

/**
 * Fails a contacts sync request with code 13 when no answer comes in time.
 */
class PendingEntryTimeoutTask implements Runnable {
    final BuddyManager2 manager;
    final int seq;

    PendingEntryTimeoutTask(BuddyManager2 manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager2.PendingContactsSync request;
        synchronized (manager.pendingContactsSyncs) {
            // The first code path to remove the entry owns it. A null result means it is gone, and
            // nothing is sent.
            request = manager.pendingContactsSyncs.remove(seq);
        }
        // Unlike ListenerTimeoutTask, no timeout report is made.
        if (request != null && request.callback != null) {
            try {
                request.callback.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
