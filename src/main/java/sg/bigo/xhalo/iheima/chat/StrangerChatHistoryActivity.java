/*
 * Chat history screen for stranger sessions, built on the common history activity. Each rebind
 * cancels any running load and starts a StrangerLoadRecordsTask, which reads every type 2 session
 * in the background and passes the list to the adapter. The top bar's right text gets a click
 * listener that receives this activity, and ignoreAllUnread clears all stranger unread counts and
 * reports an event. Opening a chat also reports an enter event after the base class handles it.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class StrangerChatHistoryActivity extends CommonChatHistoryActivity {

    private StrangerLoadRecordsTask loadTask;

    @Override
    protected void bindAdapter(ChatHistoryAdapter adapter) {
        LevelLogUtil.debug(TAG, "loadRecords");
        // Only the latest task is kept; a running one is cancelled and released before its
        // replacement starts.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new StrangerLoadRecordsTask(this, adapter);
        loadTask.execute(new Void[] {});
    }

    @Override
    protected void bindEmptyView(TextView empty) {
        empty.setText("\u6682\u65e0\u6253\u62db\u547c\u6d88\u606f");
    }

    @Override
    protected void bindTopbar(MutilWidgetRightTextTopbar topBar) {
        topBar.setTitle("\u6253\u62db\u547c");
        topBar.setRightText("\u5ffd\u7565");
        topBar.setOnClickRightListener(new StrangerIgnoreClickListener(this));
    }

    /**
     * Clears stranger unread counts through UnreadOutlet first, then reports the ignore event
     * under the current uid.
     */
    final void ignoreAllUnread() {
        LevelLogUtil.debug(TAG, "ignoreAllUnread");
        UnreadOutlet.clearAllStrangerChatUnread();
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "stranger_chatmsg_ignore");
    }

    /**
     * Background loader holding the context and the adapter; the query runs in doInBackground and
     * the result goes to setItems in onPostExecute when an adapter was given.
     */
    static class StrangerLoadRecordsTask extends AsyncTask<Void, Integer, List<ChatSession>> {
        Context context;
        ChatHistoryAdapter callback;

        public StrangerLoadRecordsTask(Context context, ChatHistoryAdapter callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected List<ChatSession> doInBackground(Void... params) {
            // Left null when context is null; unlike the receptionist loader, no sessions are
            // expired or deleted here.
            List<ChatSession> chats = null;

            if (context != null) {
                Cursor cursor = ChatUtils.queryType2Cursor(context);
                chats = new ArrayList<ChatSession>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ChatSession item = new ChatSession(cursor, context);
                        chats.add(item);
                    }
                    cursor.close();
                }
            }
            return chats;
        }

        @Override
        protected void onPostExecute(List<ChatSession> chats) {
            if (callback != null) {
                callback.setItems(chats);
            }
        }

        @Override
        protected String getTag() {
            return TAG;
        }
    }

    @Override
    protected void openChatItem(YYHistoryItem chat) {
        super.openChatItem(chat);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "stranger_chatmsg_enter");
    }
}
