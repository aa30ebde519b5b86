/*
 * Searches the local contact tables as the user types and shows matches in a list, either
 * returning the tapped match to the caller or opening its detail page. Each call to onQueryChanged
 * cancels the running ContactSearchTask, refreshes the footer row and starts a new task. The task
 * builds one SQL query on a background thread and hands the cursor to
 * ContactAndFriendSearchAdapter in onPostExecute. The friendOnly flag, read in onCreate from the
 * intent, chooses between a friends-only query and a union of phonebook and friend rows. A cursor
 * is closed by whichever side ends up holding it: a finishing activity, a cancelled task or
 * onDestroy.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

/**
 * The search menu activity which could return user selected search result.
 */
public class ContactAndFriendSearchActivity extends SearchBaseActivity implements ItemActionListener<ContactAndFriendSearchItem> {
    private static final String TAG = ContactAndFriendSearchActivity.class.getSimpleName();

    private SearchItemTitleView titleView;
    private ContactAndFriendSearchAdapter adapter;

    private ContactSearchTask searchTask;
    private SearchItemDataView dataView;
    OverallSearchPresenter lifecycleListener;

    /**
     * Set once from the search_friend_only intent extra. True limits the search to the single
     * contacts_info query; false, the default, adds the two phonebook branches.
     */
    private boolean friendOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendOnly   = getIntent().getBooleanExtra("search_friend_only", false);
    }

    @Override
    protected void setupViews() {
        // Header and footer are added before setAdapter below, because on older Android releases
        // ListView only accepts header views added before an adapter is set.
        setupTitleHeader();
        setupDataFooter();

        adapter = new ContactAndFriendSearchAdapter(this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
    }

    private void setupTitleHeader() {
        titleView = new SearchItemTitleView(this);
        titleView.titleText.setText(R.string.search_section_title_contact);
        // The title starts hidden and is only made visible by ContactSearchTask.onPostExecute once
        // a search has finished.
        titleView.titleText.setVisibility(View.GONE);
        // Passing false for isSelectable keeps the title row from being clicked or selected like a
        // result row.
        listView.addHeaderView(titleView, null, false);
    }

    /**
     * Setup the footer item shown below the search results.
     */
    private void setupDataFooter() {
        dataView = new SearchItemDataView(this, null);
        // The footer carries the typed query, set in onQueryChanged, rather than a database row,
        // so it has its own click listener instead of the adapter's.
        dataView.setOnClickListener(new AddContactClickListener(this));

        final LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(dataView, params);
        listView.addFooterView(layout);
    }

    @Override
    public void onItemClick(View view, ContactAndFriendSearchItem item) {
        // In pick mode the selected item goes back to the caller as a Parcelable under
        // extra_contact, which is why ContactAndFriendSearchItem implements Parcelable. Otherwise
        // the detail page is opened from the item's uid, contact id, phone and lookup key.
        if (pickMode) {
            Intent intent = new Intent();
            intent.putExtra("extra_contact", item);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ContactUtils.openContactDetailByLookup(this, item.uid, item.contactId, item.phone, item.looupkey,
                    ContactUtils.toContactInfoFromSearchItem(item));
        }
    }

    @Override
    public void onItemTouch(View view, ContactAndFriendSearchItem item) {
    }

    @Override
    public boolean onItemLongClick(View view, ContactAndFriendSearchItem item) {
        // Returning true consumes the long press, so no further long-click handling runs.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Adapter adapter = view.getAdapter();
        if (adapter instanceof ContactAndFriendSearchAdapter) {
            ((ContactAndFriendSearchAdapter) adapter).setScrollState(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Here run the search action for hole search.
     * After search complete, update view.
     */
    @Override
    public void onQueryChanged(String query) {
        this.currentQuery = query;
        // Only one search runs at a time. A task still running is cancelled so that onCancelled,
        // not onPostExecute, receives its cursor and the older results never replace newer ones.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }

        // The footer row is refreshed with the raw query and search type 129 on every change,
        // before any results arrive.
        BaseSearchItem item = new BaseSearchItem();
        item.searchKey = currentQuery;
        item.searchType = 129;
        dataView.setContactDataItem(item);
        // A digits-only query such as 138 hides the footer, while a query with any non-digit
        // character, such as li, shows it.
        if (!PinyinUtil.isDigitsOnly(currentQuery)) {
            dataView.setVisibility(View.VISIBLE);
        } else {
            dataView.setVisibility(View.GONE);
        }
        // Any earlier no-results view is hidden until the new task decides again in onPostExecute.
        emptyView.setVisibility(View.GONE);

        // An empty query runs no SQL. The list is emptied and the footer hidden, which overrides
        // the visibility set just above.
        if (!TextUtils.isEmpty(query)) {
            searchTask = new ContactSearchTask();
            searchTask.execute(currentQuery);
        } else {
            adapter.changeCursor(null);
            dataView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Callback registration on the presenter follows the visible lifecycle: it is registered
        // on each resume, unregistered on stop, and skipped when no presenter is set.
        if (lifecycleListener != null) {
            lifecycleListener.registerCallback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.unregisterCallback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter holds the last delivered cursor, so it is closed here when the activity is
        // destroyed.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
    }

    /**
     * Runs the search for one query string off the main thread. The activity keeps a reference in
     * searchTask so the next query change can cancel it.
     */
    class ContactSearchTask extends AsyncTask<String, Void, Cursor> {

        /**
         * Stays true unless the cursor has at least one row. It is written in doInBackground and
         * read in onPostExecute.
         */
        private boolean noResults = true;
        
        @Override
        protected Cursor doInBackground(String... params) {
            String keyword = params[0];
            // keyword2 is matched against the pinyin search columns
            String keyword2 = keyword;
            // Non-digit keywords get a leading '-' only for the pinyin columns bound to %2$s.
            // Every other column uses the bare keyword, and digit keywords use the bare keyword
            // everywhere.
            if (!PinyinUtil.isDigitsOnly(keyword)) {
                keyword2 = "-" + keyword;
            }
            
            // Both patterns are wrapped in % for a substring match and quoted by sqlEscapeString,
            // so they can be spliced into the SQL text. For keyword li, k1 is '%li%' and k2 is
            // '%-li%'.
            String k1 = DatabaseUtils.sqlEscapeString("%" + keyword + "%");
            String k2 = DatabaseUtils.sqlEscapeString("%" + keyword2 + "%");
            DatabaseHelper.init(ContactAndFriendSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            // The user's own number is excluded from every branch through phone <> %3$s. Without a
            // known self phone a quoted literal is substituted so the SQL stays well formed.
            String selfPhone = ContactPool.getInstance().getSelfPhone();
            if (selfPhone == null) {
                selfPhone = "''";
            } else {
                selfPhone = DatabaseUtils.sqlEscapeString(selfPhone);
            }
            SystemClock.uptimeMillis();
            String sql;
            // In friends-only mode the query reads contacts_info rows with friend = 1 and blocked
            // = 0, all of type 193, and a phone match counts only when show_phone = 1. match_type
            // is the value of the first WHEN that matches, not the smallest one. For example, a
            // friend whose remark and name both match gets 1, and rows then sort by match_type.
            if (friendOnly) {
                sql = String.format(" SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type",
                        k1, k2, selfPhone);
            } else {
                // Three UNION ALL branches share the same 26 columns in the same order, which
                // ContactAndFriendSearchItem reads by index. They are: phonebook rows whose linked
                // primary data id equals their own data id; phonebook rows with no primary data
                // id, grouped per contact and raw contact; and friends whose phone matches no
                // sub_phonebook row. The two phonebook branches are type 65, left-joined to
                // contacts_info by formatted phone, and drop names listed in excluded_contacts.
                // The final ORDER BY sorts the whole union, so phonebook rows (65) come before
                // friend-only rows (193).
                sql = String.format("SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type,  t2.vip AS vip, t2.vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id = t1.data_id AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name)  UNION ALL  SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type, t2.vip AS vip, t2.vip_expire_date AS expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id IS null AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name)  GROUP BY contact_id, t1.raw_contact_id  UNION ALL  SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type",
                        k1, k2, selfPhone);
            }
            // rawQuery runs on this background thread. The cursor then passes to onPostExecute or
            // onCancelled, and whichever receives it is responsible for it.
            Cursor cursor = db.rawQuery(sql, null);
            
            // moveToFirst doubles as the emptiness test. It also makes the cursor fill its first
            // window here rather than on the main thread.
            if (cursor != null && cursor.moveToFirst()) {
                noResults = false;
            }

            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // A finishing activity will never show the cursor, so it is closed instead of being
            // handed to the adapter.
            if (isFinishedOrFinishing()) {
                if (result != null)
                    result.close();
            } else {
                // The empty view appears only for a digits-only query with no rows. For other
                // queries the footer row is visible instead, so the title stays shown even with
                // zero matches.
                if (noResults && PinyinUtil.isDigitsOnly(currentQuery)) {
                    titleView.titleText.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    titleView.titleText.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                
                // The key is set before changeCursor so that rows bound for the new cursor carry
                // the current query.
                adapter.setSearchKey(currentQuery);
                adapter.changeCursor(result);
            }

        }

        @Override
        protected void onCancelled(Cursor result) {
            // A cancelled task's cursor is never shown, so it is closed here.
            if (result != null)
                result.close();
        }
        
       
        @Override
        protected String getTaskName() {
            return "Contact Search";
        }

    }
}
