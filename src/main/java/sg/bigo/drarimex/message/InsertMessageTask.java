package sg.bigo.drarimex.message;

import android.content.ContentValues;

import sg.bigo.drarimex.iheima.content.db.upgrade.SearchMessageUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Builds one search row and delays the flush so bursts of inserts share a batch.
 */
class InsertMessageTask implements Runnable {

    final SearchMsgManager owner;
    final long chatId, uid, time;
    final String content;
    final int msgType;

    InsertMessageTask(SearchMsgManager owner, long chatId, long uid, String content, long time, int msgType) {
        this.owner = owner;
        this.chatId = chatId;
        this.uid = uid;
        this.content = content;
        this.time = time;
        this.msgType = msgType;
    }

    @Override
    public void run() {
        ContentValues values = SearchMessageUtil.buildMessageValues(chatId, uid, content,
                time, msgType);
        // A null row is skipped and does not reschedule the flush.
        if (null != values) {
            synchronized(owner.pendingValues) {
                owner.pendingValues.add(values);
            }
            // Removing before posting restarts the 5000 ms wait, so the flush runs 5 s after the
            // last insert.
            ThreadHandlers.getOtherHandler().removeCallbacks(owner.flushTask);
            ThreadHandlers.getOtherHandler().postDelayed(owner.flushTask, 5000L);
        }
    }
}
