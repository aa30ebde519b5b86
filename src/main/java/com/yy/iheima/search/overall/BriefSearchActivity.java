package com.yy.iheima.search.overall;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The overall search: for the typed text, the matching contacts and friends, groups, chats and
 * calls, each section with at most three rows and a "more" row that opens the section's own
 * search. A phone or account typed in full can be looked up on the server.
 */
public class BriefSearchActivity extends SearchBaseActivity implements ItemActionListener<BaseSearchItem> {
    SearchResultAdapter adapter;
    /** The call dialog last shown. */
    Dialog dialog;
    private BriefSearchTask searchTask;
    private OverallSearchPresenter presenter;

    @Override
    protected void setupViews() {
        adapter = new SearchResultAdapter(this);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        emptyView.setText(R.string.no_search_results);
        emptyView.setOnTouchListener(new BriefSearchTouchListener(this));
    }

    @Override
    protected void onQueryChanged(String query) {
        // The query is stored before the task starts, so onPostExecute can tell whether its text
        // is still current.
        currentQuery = query;
        if (searchTask != null) {
            // Even if the cancelled task still finishes, its text no longer matches and its rows
            // are dropped.
            searchTask.cancel(true);
            searchTask = null;
        }
        emptyView.setVisibility(View.GONE);
        // Empty text clears the rows and starts no search; the empty view stays hidden.
        if (TextUtils.isEmpty(query)) {
            adapter.clearItems();
            return;
        }
        searchTask = new BriefSearchTask(query);
        searchTask.execute();
    }

    /** The sections of the overall search for the text, read from the database. */
    static List<BaseSearchItem> search(BriefSearchActivity activity, SQLiteDatabase db, String text) {
        List<BaseSearchItem> items = new ArrayList<BaseSearchItem>();
        // The keys (own phone, pinyin and text patterns) are built once and shared by all queries.
        SearchQueryKeys keys = new SearchQueryKeys(text);
        OverallSearchQuery.queryContacts(items, db, keys.selfPhone, text, keys.pinyinPattern, keys.textPattern);
        OverallSearchQuery.queryGroups(activity, items, db, keys.selfPhone, text, keys.pinyinPattern,
                keys.textPattern, true);
        OverallSearchQuery.queryMessages(items, db, text);
        OverallSearchQuery.queryCalls(items, db, keys.selfPhone, text, keys.pinyinPattern, keys.textPattern);
        return items;
    }

    @Override
    public void onItemClick(View view, BaseSearchItem item) {
        // searchType packs the row kind in bits 0–2 and the section in bits 3–5. For example, 0x1A
        // gives kind 2 and section 3.
        int kind = item.searchType & 0x7;
        int section = (item.searchType >> 3) & 0x7;
        if (kind == BaseSearchItem.SEARCH_ITEM_MORE) {
            openSection(section);
        } else if (kind == BaseSearchItem.SEARCH_ITEM_DATA) {
            if (item instanceof ContactAndFriendSearchItem) {
                SearchNavigator.openContact(this, (ContactAndFriendSearchItem) item);
            } else if (item instanceof GroupSearchItem) {
                SearchNavigator.openGroup(this, (GroupSearchItem) item);
            } else if (item instanceof ChatHistoryItem) {
                SearchNavigator.openChat(this, (ChatHistoryItem) item);
            } else if (item instanceof SearchResultItem) {
                showCallDialog((SearchResultItem) item);
            } else if (section == BaseSearchItem.SEARCH_DATA_CONTACT) {
                presenter().searchByPhone(item.searchKey);
            } else if (section == BaseSearchItem.SEARCH_DATA_GROUP) {
                presenter().searchGroupById(item.searchKey);
            }
        }
    }

    @Override
    public void onItemTouch(View view, BaseSearchItem item) {
        // A contact row opens its contact on touch; every other row acts as if clicked.
        if (item instanceof ContactAndFriendSearchItem) {
            SearchNavigator.openContact(this, (ContactAndFriendSearchItem) item);
        } else {
            onItemClick(view, item);
        }
    }

    @Override
    public boolean onItemLongClick(View view, BaseSearchItem item) {
        if (item instanceof SearchResultItem) {
            SearchResultItem call = (SearchResultItem) item;
            // The flag passed is whether the call has a chat id.
            dialog = ResultDialogs.showBriefSearchDialog(this, call, call.chatId != 0);
            return true;
        }
        return false;
    }

    private OverallSearchPresenter presenter() {
        // Built on first use; onStop drops it, so a later lookup builds a new one.
        if (presenter == null) {
            presenter = new OverallSearchPresenter(this);
        }
        return presenter;
    }

    /** Opens the section's own search with the text typed here. */
    private void openSection(int section) {
        Class<?> target;
        switch (section) {
        case BaseSearchItem.SEARCH_DATA_CONTACT:
            target = ContactAndFriendSearchActivity.class;
            break;
        case BaseSearchItem.SEARCH_DATA_GROUP:
            target = GroupSearchActivity.class;
            break;
        case BaseSearchItem.SEARCH_DATA_CHAT:
            target = ChatHistorySearchActivity.class;
            break;
        // Every other section, calls included, opens the call-log search.
        default:
            target = CalllogSearchActivity.class;
            break;
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("search_text", currentQuery);
        startActivity(intent);
    }

    /** A call row: the number to call again, or its call history. */
    private void showCallDialog(final SearchResultItem item) {
        // Only one call dialog at a time; the previous one is closed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final ChatMessageInfo info = item.dataItem;
        // The number to show and dial is kept in the message's nickname field.
        final String phone = info.nickname;
        CommonDialog callDialog = new CommonDialog(this);
        // The title falls back from the title, to the nickname, to the number.
        String name = TextUtils.isEmpty(item.title) ? item.nickname : item.title;
        callDialog.setTitle(TextUtils.isEmpty(name) ? phone : name);
        callDialog.setMessage(PhoneNumUtil.getDisplayPhone(this, phone));
        callDialog.setPositiveButton(getString(R.string.menu_call_history), new BriefSearchCallClickListener(this, info));
        callDialog.setNegativeButton(getString(R.string.dial_call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With an empty number no call is placed, but the dialog still closes.
                if (!TextUtils.isEmpty(phone)) {
                    CallUtil.teleCall(BriefSearchActivity.this, phone, false);
                }
            }
        });
        dialog = callDialog;
        callDialog.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            // The presenter's callback is unregistered on stop; lookups after that go through a
            // new presenter.
            presenter.unregisterCallback();
            presenter = null;
        }
    }

    @Override
    protected void onDestroy() {
        // A pending search is cancelled; its onPostExecute also checks that the page is not
        // finishing.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        // A dialog still showing is closed so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private final class BriefSearchTask extends AsyncTask<Void, Void, List<BaseSearchItem>> {
        private final String text;

        BriefSearchTask(String text) {
            this.text = text;
        }

        @Override
        protected String getTaskName() {
            return "BriefSearchActivity##BriefSearchTask";
        }

        @Override
        protected List<BaseSearchItem> doInBackground(Void... params) {
            DatabaseHelper.init(BriefSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            // Without a database the result is an empty list, which shows the empty view.
            if (db == null) {
                return new ArrayList<BaseSearchItem>();
            }
            return search(BriefSearchActivity.this, db, text);
        }

        @Override
        protected void onPostExecute(List<BaseSearchItem> result) {
            // Results for an older text, or for a closing page, are dropped.
            if (isFinishedOrFinishing() || !TextUtils.equals(text, currentQuery)) {
                return;
            }
            adapter.setItems(result);
            emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
