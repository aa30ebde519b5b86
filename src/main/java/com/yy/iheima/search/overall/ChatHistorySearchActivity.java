package com.yy.iheima.search.overall;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.util.TextSpacingUtils;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat-history search: the chats with messages matching the typed text, most recent first. A
 * tap opens the chat at the matched message.
 */
public class ChatHistorySearchActivity extends SearchBaseActivity implements ChatHistorySearchAdapter.ItemListener {
    /**
     * At most 200 chat rows are read per search.
     */
    private static final int MAX_ROWS = 200;
    private ChatHistorySearchAdapter adapter;
    private ChatSearchTask searchTask;

    @Override
    protected void setupViews() {
        adapter = new ChatHistorySearchAdapter(this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        emptyView.setText(R.string.no_search_results);
    }

    @Override
    protected void onQueryChanged(String query) {
        // Stored before the task starts, so onPostExecute can drop results for an older text.
        currentQuery = query;
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        emptyView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(query)) {
            // Null empties the list, and no search runs for empty text.
            adapter.setItems(null);
            return;
        }
        searchTask = new ChatSearchTask(query);
        searchTask.execute();
    }

    /** The chats whose messages match the text. */
    static List<ChatHistoryItem> search(SQLiteDatabase db, String text) {
        List<ChatHistoryItem> items = new ArrayList<ChatHistoryItem>();
        // Messages are matched against the text with spaces inserted by TextSpacingUtils. If that
        // gives nothing, no query runs.
        String spaced = TextSpacingUtils.insertSpaces(text);
        if (TextUtils.isEmpty(spaced)) {
            return items;
        }
        Cursor cursor = OverallSearchQuery.messagesCursor(db, spaced, MAX_ROWS);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ChatHistoryItem item = new ChatHistoryItem(cursor);
                    // The row keeps the text as typed, not the spaced form.
                    item.searchKey = text;
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    public void onItemClick2(View view, ChatHistoryItem item) {
        SearchNavigator.openChat(this, item);
    }

    @Override
    public boolean onItemLongClick(View view, ChatHistoryItem item) {
        // The long press is taken and nothing is done with it.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final class ChatSearchTask extends AsyncTask<Void, Void, List<ChatHistoryItem>> {
        private final String text;

        ChatSearchTask(String text) {
            this.text = text;
        }

        @Override
        protected String getTaskName() {
            return "ChatHistorySearchActivity##ChatSearchTask";
        }

        @Override
        protected List<ChatHistoryItem> doInBackground(Void... params) {
            DatabaseHelper.init(ChatHistorySearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            return db == null ? new ArrayList<ChatHistoryItem>() : search(db, text);
        }

        @Override
        protected void onPostExecute(List<ChatHistoryItem> result) {
            // Results for an older text, or for a closing page, are dropped.
            if (isFinishedOrFinishing() || !TextUtils.equals(text, currentQuery)) {
                return;
            }
            adapter.setItems(result);
            emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
