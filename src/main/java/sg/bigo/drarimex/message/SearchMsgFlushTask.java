package sg.bigo.drarimex.message;

import sg.bigo.drarimex.iheima.content.db.upgrade.SearchMessageUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Writes queued ContentValues to the search table in one batch, then empties the queue.
 */
class SearchMsgFlushTask implements Runnable {

    final SearchMsgManager owner;

    SearchMsgFlushTask(SearchMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Holding the queue lock keeps InsertMessageTask from adding rows mid-insert.
        synchronized(owner.pendingValues) {
            if (owner.context != null) {
                try {
                    SearchMessageUtil.insertBatch(owner.context, owner.pendingValues);
                } catch (Exception e) {
                    LevelLogUtil.error("SearchMsgManager", e.toString());
                }
                // Rows are dropped even if the insert failed; with no context they stay queued.
                owner.pendingValues.clear();
            }
        }
    }
}
