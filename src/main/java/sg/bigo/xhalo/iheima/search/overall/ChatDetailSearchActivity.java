/*
 * Lists every message in one chat that matches a search text. onCreate reads the text, a match
 * count, the chat id and the chat name from the intent, finishes at once for a zero or special
 * chat id, and starts ChatSearchTask. The task runs a full-text query in the background, and
 * onPostExecute gives the cursor to a compact ChatHistorySearchAdapter. Tapping a row opens
 * TimelineActivity at that message.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.TextSpacing;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class ChatDetailSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, SearchItemListener<ChatHistorySearchItem> {

    private int count;
    private long chatId;
    private String searchText;
    private DefaultRightTopBar topBar;
    private ListView listView;
    private SearchItemTitleView titleView;
    private ChatHistorySearchAdapter adapter;
    private ChatSearchTask searchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = getIntent().getStringExtra("searchText");
        count = getIntent().getIntExtra("count", 0);
        chatId = getIntent().getLongExtra("chatId", 0);
        // Returning here skips setContentView, so for a rejected chat id none of the views, the
        // adapter or the task are created.
        if (chatId == 0 || MessageUtils.isSpecialChatId(chatId)) {
            finish();
            return;
        }
        setContentView(R.layout.xhalo_search_chat_detail_list);
        topBar = (DefaultRightTopBar) findViewById(R.id.search_chat_tb_topbar);
        listView = (ListView) findViewById(R.id.search_chat_listview);
        topBar.setTitle(getIntent().getStringExtra("name"));
        addTitleHeader();
        adapter = new ChatHistorySearchAdapter(this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Compact mode is set before the search starts, so the adapter has it before the first
        // cursor arrives.
        adapter.setCompact(true);
        searchTask = new ChatSearchTask();
        searchTask.execute();
    }

    private void addTitleHeader() {
        titleView = new SearchItemTitleView(this);
        // The header is formatted from the count and text passed in the intent, not from this
        // query's result, so it shows the caller's count even if this screen finds a different
        // number of rows.
        titleView.label.setText(getString(R.string.xhalo_search_chat_title, count, searchText));
        // Passing false for isSelectable keeps the header from acting as a clickable list item.
        listView.addHeaderView(titleView, null, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // A null cursor lets go of the result cursor when the screen goes away.
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Passed on so the adapter can react when scrolling stops.
        adapter.updateScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(View view, ChatHistorySearchItem searchItem) {
        Intent intent = new Intent(this, TimelineActivity.class);
        // The item's chat id, message id and message table are passed so that TimelineActivity can
        // open at that message.
        intent.putExtra("extra_chat_id", searchItem.chatId);
        intent.putExtra("extra_message_id", searchItem.id);
        intent.putExtra("extra_message_table", searchItem.messageTable);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(View view, ChatHistorySearchItem searchItem){

    }

    @Override
    public boolean onItemLongClick(View view, ChatHistorySearchItem searchItem){
        // Long presses are consumed without any action.
        return true;
    }

    class ChatSearchTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected String getTag() {
            return "ChatDetailSearchActivity Search";
        }

        protected Cursor doInBackground(Void... pars) {
            // The text is spaced and stripped of quotes before it is used as a full-text MATCH
            // term, so it keeps the form that the search column is matched on.
            String search = SearchTextUtils.stripQuotes(TextSpacing.insertSpaces(searchText));
            // The spaced text becomes a single-quoted literal for MATCH, with any quote left
            // inside doubled.
            String search_Escapr = DatabaseUtils.sqlEscapeString(search);

            // Rows come from the search_messages full-text table, joined to contacts_info by uid
            // and to sub_phonebook by that user's phone for display names, and to chats for the
            // chat name; the chat id filter keeps only this chat, newest messages first.
            String format =
                    "SELECT " +
                    "t1._id, " +
                    "t1.content, " +
                    "t1.search, " +
                    "t4.chat_name, " +
                    "t1.chat_id, " +
                    "t1.uid, " +
                    " t1.type as tableType, " +
                    "t1.time, " +
                    "81 as type, " +
                    "1 AS count, " +
                    "t2.remark as remark, " +
                    "t2.name as username, " +
                    "t3.name as contactname " +

                " FROM " +
                    "search_messages as t1 " +
                    " LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid " +
                    " LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone " +
                    " LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id " +
                " WHERE t1.search MATCH %s AND t1.chat_id = %s" +
                " ORDER BY t1.time DESC";

            DatabaseHelper.init(ChatDetailSearchActivity.this);
            SQLiteDatabase sd = DatabaseHelper.getDatabase();
            long startTime = SystemClock.uptimeMillis();
            // chatId is a long, so %s writes it as plain decimal digits; for example, chatId 12345
            // gives "t1.chat_id = 12345".
            String sql = String.format(format, search_Escapr, chatId);
            Cursor cursor = sd.rawQuery(sql, null);

            // The timing is recorded with the row count, and only in non-release builds.
            if (!DebugFlags.isRelease) {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                PerformanceCounter.getInstance().record("搜索详细聊天记录", cursor.getCount(), elapsed);
            }

            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor searchCursor) {
            // The keyword is set before the cursor is handed over, so rows bound from it can use
            // the search text.
            adapter.setKeyword(searchText);
            // A finishing activity does not take the cursor, so it is closed here rather than left
            // open.
            if (isFinishedOrFinishing()) {
                if (searchCursor != null) {
                    searchCursor.close();
                }
                return;
            }


            adapter.changeCursor(searchCursor);

        }

        @Override
        protected void onCancelled(Cursor searchCursor) {
            // A cancelled search's cursor is closed because no adapter will receive it.
            if (searchCursor != null) {
                searchCursor.close();
            }
        }
    }
}
