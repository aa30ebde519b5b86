package sg.bigo.drarimex.message;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.iheima.content.db.upgrade.SearchMessageUtil;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Converts pending messages into rows and inserts them all at once.
 */
class BatchInsertTask implements Runnable {

    final SearchMsgManager owner;

    BatchInsertTask(SearchMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<ContentValues> values = new ArrayList<ContentValues>();
        // Rows are built under the lock but inserted outside it, so addMessages is not blocked by
        // the database.
        synchronized(owner.pending) {
            Iterator<YYMessage> it = owner.pending.iterator();
            while (it.hasNext()) {
                YYMessage message = it.next();
                // Messages always go in with type 1.
                ContentValues value = SearchMessageUtil.buildMessageValues(message.id,
                        message.chatId, message.content, message.time, 1);
                if (null != value) {
                    values.add(value);
                }
            }
            // Pending is cleared even when context is null, so those messages are lost.
            owner.pending.clear();
        }
        if (owner.context != null) {
            try {
                SearchMessageUtil.insertBatch(owner.context, values);
            } catch (Exception e) {
                LevelLogUtil.error("SearchMsgManager", e.toString());
            }
        }
    }
}
