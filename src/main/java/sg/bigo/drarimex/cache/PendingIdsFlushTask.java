/*
 * Drains the manager's pending uid set and requests names for all of those uids in one query, with
 * FlushCallback handling the result.
 */
package sg.bigo.drarimex.cache;

import sg.bigo.drarimex.sdk.module.user.FetchFlags;

class PendingIdsFlushTask implements Runnable {
    final NameCacheImpl manager;
    
    PendingIdsFlushTask(NameCacheImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int batchIds[];
        // take all pending uids at once and empty the queue
        synchronized (manager.pendingUids) {
            int pendingSize = manager.pendingUids.size();
            if (pendingSize == 0) {
                // If nothing is queued, the task returns without issuing a query.
                return;
            }
            batchIds = new int[pendingSize];
            int j = 0;
            for (int id : manager.pendingUids) {
                batchIds[j++] = id;
            }
            // The set is cleared while the lock is still held, so a uid added after the copy stays
            // queued for the next flush.
            manager.pendingUids.clear();
        }
        String[] fetchFlags = FetchFlags.DEFAULT_FLAGS.toArray(new String[FetchFlags.DEFAULT_FLAGS.size()]);
        // The query is issued outside the lock, so callers can keep adding pending uids while it
        // runs.
        manager.module.queryUserNames(batchIds, fetchFlags, new FlushCallback(this));
    }
}
