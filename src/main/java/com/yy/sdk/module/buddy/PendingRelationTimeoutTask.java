package com.yy.sdk.module.buddy;

/**
 * Fails a neighbor search with code 13 when it has found nothing by the time this task runs.
 */
class PendingRelationTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    final int seq;

    PendingRelationTimeoutTask(BuddyManager buddyManager, int seq) {
        this.buddyManager = buddyManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.FindNeighborSession findNeighborSession;
        // This locks the task itself, not the manager, so it does not guard the session against
        // other threads.
        synchronized (this) {
            findNeighborSession = this.buddyManager.findSession;
        }
        // Only fail the session this task was scheduled for, and only if nothing was found yet.
        if (findNeighborSession != null && findNeighborSession.seq == this.seq && findNeighborSession.callback != null && !findNeighborSession.found) {
            findNeighborSession.callback.broadcastError(13);
        }
    }
}
