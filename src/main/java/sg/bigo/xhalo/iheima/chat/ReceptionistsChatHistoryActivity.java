/*
 * Chat history screen for receptionist sessions, built on the common history activity. Creating it
 * builds a special notice message and, when one is returned, broadcasts an update carrying its
 * chat id. Each rebind cancels any running load and starts a LoadRecordsTask, which reads the
 * sessions in the background, deletes expired ones and hands the rest to the adapter. Opening a
 * chat zeroes its unread count and showing status, and destroying the screen resets the showing
 * status for all sessions of type 3.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class ReceptionistsChatHistoryActivity extends CommonChatHistoryActivity {

    private LoadRecordsTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YYMessage msg = MessageUtils.createSpecialNotice(this, "");
        if (msg != null) {
            Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG");
            intent.putExtra("key_chat_id", msg.chatId);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void bindAdapter(ChatHistoryAdapter adapter) {
        LevelLogUtil.debug(TAG, "loadRecords");
        // Only one load task is tracked at a time; an earlier one is cancelled and dropped before
        // the next one starts.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadRecordsTask(this, adapter);
        loadTask.execute(new Void[] {});
    }

    @Override
    protected void bindEmptyView(TextView empty) {
        empty.setText("\u6682\u65e0\u63a5\u5f85\u6d88\u606f");
    }

    @Override
    protected void bindTopbar(MutilWidgetRightTextTopbar topBar) {
        View v = View.inflate(this, R.layout.xhalo_topbar_right_mutil_widget, null);
        // The right-hand view is inflated here, and its click listener receives this activity; the
        // right text is cleared so only this view is shown.
        v.findViewById(R.id.right_mutil_layout).setOnClickListener(new ReceptionistsMoreClickListener(this));
        ((ImageView) v.findViewById(R.id.img_right)).setImageResource(R.drawable.xhalo_btn_more_white);
        topBar.setRightView(v, true);
        topBar.setTitle("\u65b0\u4eba\u63a5\u5f85");
        topBar.setRightText(null);
    }

    @Override
    protected void openChatItem(YYHistoryItem chat) {
        super.openChatItem(chat);
        // After the base class opens the chat, its unread count and its showing status are both
        // set to 0.
        updateUnreadCount(chat.chatId, 0);
        ChatUtils.updateShowingStatus(AppContext.getContext(), chat.chatId, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatUtils.updateShowingStatusByType(AppContext.getContext(), 3, 0);
    }

    /**
     * Background loader holding the context and the adapter; doInBackground runs the query and the
     * expiry pass, and onPostExecute passes the result to setItems when an adapter was given.
     */
    static class LoadRecordsTask extends AsyncTask<Void, Integer, List<ChatSession>> {
        Context context;
        ChatHistoryAdapter callback;

        public LoadRecordsTask(Context context, ChatHistoryAdapter callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected List<ChatSession> doInBackground(Void... params) {
            // Stays null when context is null, and that null is what reaches setItems.
            List<ChatSession> chats = null;

            if (context != null) {
                Cursor cursor = ChatUtils.queryType3Cursor(context);
                chats = new ArrayList<ChatSession>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ChatSession item = new ChatSession(cursor, context);
                        chats.add(item);
                    }
                    cursor.close();
                }

                // sessions older than 72 hours are deleted and left out
                for (int i = chats.size() - 1; i >= 0; i--) {
                    // The limit is 1000 * 60 * 60 * 72 = 259,200,000 ms. The loop runs from the
                    // end so remove(i) never shifts an index still to be visited, and a session
                    // whose first message is exactly 72 hours old is removed as well.
                    if (System.currentTimeMillis() - chats.get(i).getFirstMessage().time >= 1000l * 60 * 60
                            * 72) {
                        ChatUtils.deleteChat(context, chats.get(i).chatId);
                        chats.remove(i);
                    }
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
}
