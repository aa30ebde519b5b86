package sg.bigo.drarimex.message;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Singleton that queues search index changes onto the other handler thread.
 */
public class SearchMsgManager {

    ArrayList<YYMessage> pending;
    List<ContentValues> pendingValues;
    private Runnable batchTask;
    Runnable flushTask;
    Context context;

    /**
     * Every task returns without touching the database until this is set.
     */
    public SearchMsgManager setContext(Context context) {
        this.context = context;
        return this;
    }
    
    private SearchMsgManager() {
        pending = new ArrayList<YYMessage>();
        pendingValues = new ArrayList<ContentValues>();
        batchTask = new BatchInsertTask(this);
        flushTask = new SearchMsgFlushTask(this);
    }

    public static SearchMsgManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null list still restarts the 5000 ms delay.
     */
    public void addMessages(List<YYMessage> msgs) {
        synchronized(pending) {
            if (msgs != null) {
                pending.addAll(msgs);
            }
        }
        // Removing then reposting makes the batch run 5 s after the last call.
        ThreadHandlers.getOtherHandler().removeCallbacks(batchTask);
        ThreadHandlers.getOtherHandler().postDelayed(batchTask, 5000L);
    }

    /**
     * Single, update and delete calls post at once and keep the order they were called in.
     */
    public void insertMessage(long chatId, long uid, String content,
            long time, int msgType) {
        ThreadHandlers.getOtherHandler().post(new InsertMessageTask(this, chatId,
                uid, content, time, msgType));
    }

    public void updateStatus(long chatId, int status) {
        ThreadHandlers.getOtherHandler().post(new UpdateMessageTask(this, chatId, status));
    }

    public void deleteMessage(long id) {
        ThreadHandlers.getOtherHandler().post(new DeleteMessageTask(this, id));
    }
    
    public void deleteByType(int type) {
        ThreadHandlers.getOtherHandler().post(new DeleteByTypeTask(this, type));
    }

    /**
     * Holder class gives lazy, thread-safe singleton creation.
     */
    private static class InstanceHolder {

        private static SearchMsgManager INSTANCE = new SearchMsgManager();
    }
}
