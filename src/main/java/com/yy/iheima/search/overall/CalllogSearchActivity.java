package com.yy.iheima.search.overall;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-log search: the numbers called or calling whose contact, account or number matches the
 * typed text, the latest call of each first. A tap offers the call history or a new call; a long
 * press the number's menu.
 */
public class CalllogSearchActivity extends SearchBaseActivity implements ItemActionListener<SearchResultItem> {
    /**
     * At most 200 call rows are read per search.
     */
    private static final int MAX_ROWS = 200;
    private CallLogSearchAdapter adapter;
    private CallLogSearchTask searchTask;
    /** The option dialog of the tapped call. */
    Dialog optionDialog;

    @Override
    protected void setupViews() {
        adapter = new CallLogSearchAdapter(this);
        adapter.setItemActionListener(this);
        listView.setAdapter(adapter);
        emptyView.setText(R.string.no_search_results);
        emptyView.setOnTouchListener(new CallLogSearchTouchListener(this));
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
            // Null empties the list.
            adapter.setItems(null);
            return;
        }
        searchTask = new CallLogSearchTask(query);
        searchTask.execute();
    }

    /** The calls matching the text, one per number. */
    static List<SearchResultItem> search(SQLiteDatabase db, String text) {
        List<SearchResultItem> items = new ArrayList<SearchResultItem>();
        SearchQueryKeys keys = new SearchQueryKeys(text);
        // A null cursor gives an empty list. The finally block closes the cursor even if building
        // an item throws.
        Cursor cursor = OverallSearchQuery.callsCursor(db, keys.pinyinPattern, keys.textPattern, MAX_ROWS);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    SearchResultItem item = new SearchResultItem(cursor);
                    // Each row keeps the typed text as its searchKey.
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
    public void onItemClick(View view, SearchResultItem item) {
        // Only one option dialog at a time; the previous one is closed first.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        // The number to show and dial is kept in the message's nickname field.
        final String phone = item.dataItem.nickname;
        CommonDialog dialog = new CommonDialog(this);
        String name = TextUtils.isEmpty(item.title) ? item.nickname : item.title;
        dialog.setTitle(TextUtils.isEmpty(name) ? phone : name);
        dialog.setMessage(PhoneNumUtil.getDisplayPhone(this, phone));
        dialog.setPositiveButton(getString(R.string.menu_call_history), new OpenCallLogClickListener(this, item.dataItem));
        dialog.setNegativeButton(getString(R.string.dial_call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
                // With an empty number no call is placed, but the dialog still closes.
                if (!TextUtils.isEmpty(phone)) {
                    CallUtil.teleCall(CalllogSearchActivity.this, phone, false);
                }
            }
        });
        optionDialog = dialog;
        dialog.show();
    }

    @Override
    public void onItemTouch(View view, SearchResultItem item) {
        // A touch acts exactly like a click.
        onItemClick(view, item);
    }

    @Override
    public boolean onItemLongClick(View view, SearchResultItem item) {
        // The long-press dialog takes the optionDialog field, so a later tap or onDestroy closes
        // it. The flag is whether the call has a chat id.
        optionDialog = ResultDialogs.showSearchResultDialog(this, item, item.chatId != 0);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is closed so its window does not outlive the activity.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        super.onDestroy();
    }

    private final class CallLogSearchTask extends AsyncTask<Void, Void, List<SearchResultItem>> {
        private final String text;

        CallLogSearchTask(String text) {
            this.text = text;
        }

        @Override
        protected String getTaskName() {
            return "CalllogSearchActivity##CallLogSearchTask";
        }

        @Override
        protected List<SearchResultItem> doInBackground(Void... params) {
            DatabaseHelper.init(CalllogSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            // Without a database the result is empty, which shows the no-results view.
            return db == null ? new ArrayList<SearchResultItem>() : search(db, text);
        }

        @Override
        protected void onPostExecute(List<SearchResultItem> result) {
            // Results for an older text, or for a closing page, are dropped.
            if (isFinishedOrFinishing() || !TextUtils.equals(text, currentQuery)) {
                return;
            }
            adapter.setItems(result);
            emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
