package com.yy.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group search: the user's groups whose name, public id or members match the typed text. A
 * tap opens the group chat; opened to choose a group ("choose_item"), the group goes back to the
 * caller under "extra_contact" instead.
 */
public class GroupSearchActivity extends SearchBaseActivity implements ItemActionListener<BaseSearchItem> {
    private static final int MAX_ROWS = 200;
    private SearchResultAdapter adapter;
    private GroupSearchTask searchTask;
    private boolean chooseItem;

    @Override
    protected void setupViews() {
        chooseItem = getIntent().getBooleanExtra("choose_item", false);
        adapter = new SearchResultAdapter(this);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        emptyView.setText(R.string.group_search_not_found);
    }

    @Override
    protected void onQueryChanged(String query) {
        currentQuery = query;
        // A search still running for older text is cancelled here; onPostExecute also drops any
        // result whose text is no longer the current query.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        // Hidden until results arrive, so "not found" never shows for an earlier query.
        emptyView.setVisibility(View.GONE);
        // Empty text clears the list without querying, and no task is left running.
        if (TextUtils.isEmpty(query)) {
            adapter.clearItems();
            return;
        }
        searchTask = new GroupSearchTask(query);
        searchTask.execute();
    }

    /** The groups matching the text, each a data row of the group section. */
    static List<BaseSearchItem> search(GroupSearchActivity activity, SQLiteDatabase db, String text) {
        List<BaseSearchItem> items = new ArrayList<BaseSearchItem>();
        SearchQueryKeys keys = new SearchQueryKeys(text);
        // At most MAX_ROWS (200) groups are read.
        Cursor cursor = OverallSearchQuery.groupsCursor(db, keys.pinyinPattern, keys.textPattern, MAX_ROWS);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    GroupSearchItem item = new GroupSearchItem(activity, cursor);
                    // Every item carries the text as typed.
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
    public void onItemClick(View view, BaseSearchItem item) {
        if (!(item instanceof GroupSearchItem)) {
            return;
        }
        // Either the "choose_item" extra or the base pick mode returns the group instead of
        // opening it.
        if (chooseItem || pickMode) {
            Intent data = new Intent();
            data.putExtra("extra_contact", (GroupSearchItem) item);
            setResult(RESULT_OK, data);
            finish();
        } else {
            SearchNavigator.openGroup(this, (GroupSearchItem) item);
        }
    }

    @Override
    public void onItemTouch(View view, BaseSearchItem item) {
        // A touch acts as a tap.
        onItemClick(view, item);
    }

    @Override
    public boolean onItemLongClick(View view, BaseSearchItem item) {
        // Long presses are consumed and do nothing.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Rows load avatars only while the list is idle, so the adapter must track the scroll
        // state.
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final class GroupSearchTask extends AsyncTask<Void, Void, List<BaseSearchItem>> {
        private final String text;

        GroupSearchTask(String text) {
            this.text = text;
        }

        @Override
        protected String getTaskName() {
            return "GroupSearchActivity##GroupSearchTask";
        }

        @Override
        protected List<BaseSearchItem> doInBackground(Void... params) {
            // The helper is set up before getDatabase; with no database the result is empty and
            // "not found" shows.
            DatabaseHelper.init(GroupSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            return db == null ? new ArrayList<BaseSearchItem>() : search(GroupSearchActivity.this, db, text);
        }

        @Override
        protected void onPostExecute(List<BaseSearchItem> result) {
            // The screen may have closed, or the text may have changed since this task began.
            if (isFinishedOrFinishing() || !TextUtils.equals(text, currentQuery)) {
                return;
            }
            adapter.setItems(result);
            emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
