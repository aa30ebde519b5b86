/*
 * Searches the local database for groups matching the typed text and lists them under a section
 * title, with a filter row as footer. The base onCreate calls initContent, which builds the
 * header, footer and GroupSearchAdapter. Each text change from the search bar cancels the running
 * SearchQueryTask, refreshes the footer and starts a new task. The task runs queryGroups, then
 * either closes the cursor if the activity is finishing or sets title and empty-view visibility
 * and hands the cursor to the adapter, whose clicks come back through the SearchItemListener
 * methods here.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

/**
 * Group Search Activity shows filtered group search results
 */
public class GroupSearchActivity extends SearchBaseActivity implements SearchItemListener<GroupSearchItem> {
    /**
     * Called from the base onCreate; header and footer are added before setAdapter, which older
     * ListView versions require.
     */
    protected void initContent() {
        addTitleHeader();
        addMoreFooter();

        adapter = new GroupSearchAdapter(GroupSearchActivity.this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, GroupSearchItem item) {
        openChat(view, item);
    }

    @Override
    public void onAvatarClick(View view, GroupSearchItem item) {
        onAvatarItemClick(view, item);
    }

    @Override
    public boolean onItemLongClick(View view, GroupSearchItem item) {
        return canLongClick(view, item);
    }

    /**
     * Opens the timeline for the chat id that ChatUtils builds from the item's groupType and
     * joinPolicy, marking the launch as coming from the group chooser, with request code 1.
     */
    public void openChat(View view, GroupSearchItem item) {

        long chatId = ChatUtils.combineToLong(item.groupType, item.joinPolicy);
        Intent intent = new Intent(GroupSearchActivity.this, TimelineActivity.class);
        intent.putExtra("extra_chat_id", chatId);
        intent.putExtra("extra_from_group_chooser", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Empty hook: avatar taps do nothing unless a subclass overrides this.
     */
    public void onAvatarItemClick(View view, GroupSearchItem item) {
        // To subclass
    }

    /**
     * Returns true for every item, so onItemLongClick always reports true here.
     */
    public boolean canLongClick(View view, GroupSearchItem item) {
        return true;
    }

    /**
     * The header is added as non-selectable, and its label starts hidden so no section title shows
     * before the first result is applied.
     */
    private void addTitleHeader() {
        titleView = new SearchItemTitleView(this);
        titleView.label.setText(R.string.xhalo_search_section_title_group);
        titleView.label.setVisibility(View.GONE); // initially hidden
        listView.addHeaderView(titleView, null, false);
    }

    /**
     * The footer row is built with no adapter and opens the group filter when tapped; it sits
     * inside a LinearLayout so hiding footerView hides its content while the list keeps the
     * wrapper row.
     */
    private void addMoreFooter() {
        footerView = new SearchItemDataView(this, null);
        footerView.setOnClickListener(new GroupSearchFilterClickListener(this));

        LinearLayout layout = new LinearLayout(this);
        layout.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(layout);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter redraws its rows once the scroll state turns idle.
        adapter.setScrollState(scrollState);
    }

    /**
     * Any unfinished query is cancelled before a new one starts, so an older query does not run
     * alongside the new one; a cancelled task closes its own cursor in finishResult.
     */
    @Override
    public void onSearchTextChanged(String text) {
        searchText = text;
        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
        }
        // The footer gets a new item holding the current keyword on every text change.
        SearchItemData groupData = new SearchItemData();
        groupData.keyword = searchText;
        groupData.type = 137;
        footerView.setGroupItemData(groupData);

        // set view states
        emptyView.setVisibility(View.GONE);
        // isDigitsOnly is true for the empty string as well, so empty text first shows the footer
        // here and hides it again below; "12345" keeps it visible, "ab1" hides it.
        if (TextUtils.isDigitsOnly(searchText)) {
            footerView.setVisibility(View.VISIBLE); // show view
        } else {
            footerView.setVisibility(View.GONE);
        }
        // remove content
        if (TextUtils.isEmpty(searchText)) {
            adapter.changeCursor(null);
            footerView.setVisibility(View.GONE); // hide footer view
        } else {
            queryTask = new SearchQueryTask();
            queryTask.execute();
        }
    }

    @Override
    protected void onResume() {
        // The group callback is registered while the activity is resumed and unregistered in
        // onStop; both steps are skipped when callbacks is null.
        super.onResume();
        if (callbacks != null) {
            callbacks.registerGroupCallback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callbacks != null) {
            callbacks.unregisterGroupCallback();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the last query result from the adapter as the activity goes away.
        super.onDestroy();
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    private GroupSearchAdapter adapter;
    private SearchQueryTask queryTask;
    private SearchItemDataView footerView;
    private SearchItemTitleView titleView;
    SearchCoordinator callbacks;

    /**
     * A new task is made per query, so noResult starts true each time and only a cursor with at
     * least one row clears it.
     */
    private class SearchQueryTask extends AsyncTask<Void, Void, Cursor> {
        private boolean noResult = true;

        @Override
        protected String getTag() {
            return "GroupSearchActivity#QueryTask";
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            return queryGroups();
        }

        @Override
        protected void onPostExecute(Cursor result) {
            applyResult(result);
        }

        /**
         * When the activity is finishing, the cursor is closed here because no adapter will take
         * it.
         */
        protected void applyResult(Cursor result) {
            super.onPostExecute(result);
            if (GroupSearchActivity.this.isFinishedOrFinishing()) {
                // activity is gone
                if (result != null) {
                    result.close();
                }
                return;
            }
            // Digit-only text never shows the empty view: with no rows and text "12345" the title
            // label is shown and the empty view stays hidden, leaving the footer as the only row
            // under it.
            if (noResult && !TextUtils.isDigitsOnly(searchText)) {
                titleView.label.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                titleView.label.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            // The keyword is set before changeCursor so rows bound from the new cursor carry it.
            adapter.setSearchText(searchText);
            adapter.changeCursor(result);
        }

        @Override
        protected void onCancelled(Cursor result) {
            finishResult(result);
        }

        /**
         * A cancelled task's cursor never reaches the adapter, so it is closed here.
         */
        protected void finishResult(Cursor result) {
            super.onCancelled(result);
            if (result != null) {
                result.close();
            }
        }

        /**
         * Builds one SQL statement from the activity's current searchText, runs it on the app
         * database and returns the cursor, moved to its first row when there is one.
         */
        protected Cursor queryGroups(final Void... params) {
            String matcher = GroupSearchActivity.this.searchText;
            // Text that PinyinUtil does not accept as pinyin gets a leading '-' in matcher: "x"
            // gives matchPattern '%-x%' while searchPattern stays '%x%'. The marked pattern is
            // used only against the search_pinyin and search_remark_pinyin columns.
            if (!PinyinUtil.isPinyin(GroupSearchActivity.this.searchText)) {
                // prefix a mark when the text is not pinyin
                matcher = '-' + matcher;
            }
            // sqlEscapeString wraps each pattern in single quotes and doubles any quote inside, so
            // the text it's becomes '%it''s%' and cannot end the literal early.
            String searchPattern = DatabaseUtils.sqlEscapeString("%" + GroupSearchActivity.this.searchText
                    + "%");
            String matchPattern = DatabaseUtils.sqlEscapeString("%" + matcher + "%");
            // Both name patterns match values starting with GroupDBUtils.groupNamePrefix, the
            // second with a leading '-'; a group name with that prefix matches only when its
            // default display column also matches the search text.
            String groupNamePattern = DatabaseUtils.sqlEscapeString(GroupDBUtils.groupNamePrefix + "%");
            String groupNamePatternWithMark = DatabaseUtils.sqlEscapeString("-" + GroupDBUtils.groupNamePrefix
                    + "%");
            // match_type takes the value of the first WHEN that holds, so on a given row a
            // group-name hit gives 20 even if a member's name also matches. The WHERE clause lists
            // the same conditions; rows come from group_member joined to contacts_info by uid and
            // def_groups by sid, GROUP BY t1.groupid leaves one row per group, and the t4 subquery
            // adds each group's member count.
            String queryGroup = "SELECT t1._id, t1.groupid AS groupid, t3.name AS group_name, t3.pinyin1 AS group_pinyin1, "
                    + " t3.pinyin2 AS group_pinyin2, t3.search_pinyin AS group_search_pinyin, t1.uid AS uid, t1.huanju_id AS huanju_id, t1.remark AS user_group_remark, "
                    + " t1.remark_pinyin1 AS user_group_remark_pinyin1, t1.remark_pinyin2 AS user_group_remark_pinyin2, t1.search_remark_pinyin AS user_group_search_remark_pinyin, "
                    + " t2.remark AS user_remark, t2.remark_pinyin1 AS user_remark_pinyin1, t2.remark_pinyin2 AS user_remark_pinyin2, t2.search_remark_pinyin AS user_search_remark_pinyin, "
                    + " t2.name AS user_name, t2.pinyin1 AS user_name_pinyin1, t2.pinyin2 AS user_name_pinyin2, "
                    + " t2.search_pinyin AS user_search_pinyin, t3.timestamp AS timestamp, 73"
                    + " AS type, "
                    // 名字
                    + "( CASE "
                    // 搜索关键字是中文，同时符合默认显示名和原始名
                    + " WHEN (t3.name LIKE %s AND t3.name NOT LIKE %s) OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) THEN 20"
                    // 搜索关键字是拼音中的search_pinyin，同时符合默认显示名和原始名
                    + " WHEN (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) THEN 21"
                    // 搜索关键字是拼音中的pinyin2，同时符合默认显示名和原始名
                    + " WHEN (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) THEN 22"
                    // 群备注名
                    + " WHEN t1.remark LIKE %s THEN 23"
                    // 群备注名检索串
                    + " WHEN t1.search_remark_pinyin LIKE %s THEN 24"
                    // 群备注名拼音2
                    + " WHEN t1.remark_pinyin2 LIKE %s THEN 25"
                    // 群chat id
                    + " WHEN (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0) THEN 26"
                    // 群huanju ID
                    + " WHEN t1.huanju_id LIKE %s THEN 4"
                    // user表remark
                    + " WHEN t2.remark LIKE %s THEN 1"
                    // user表remark检索串
                    + " WHEN t2.search_remark_pinyin LIKE %s THEN 5"
                    // user表remark拼音2
                    + " WHEN t2.remark_pinyin2 LIKE %s THEN 8"
                    // user表name
                    + " WHEN t2.name LIKE %s THEN 3"
                    // user表pinyin检索串
                    + " WHEN t2.search_pinyin LIKE %s THEN 7"
                    // user表pinyin拼音2
                    + " WHEN t2.pinyin2 LIKE %s THEN 10"
                    + " END ) AS match_type, t3.default_display_name as default_display_name, t3.default_display_pinyin1 as default_display_pinyin1, "
                    + "t3.default_display_pinyin2 as default_display_pinyin2, t3.default_display_search_pinyin as default_display_search_pinyin,"
                    + " t3.publicid as publicid, t4.members "
                    + " FROM group_member AS t1 "
                    + " LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid"
                    + " LEFT JOIN def_groups AS t3 ON t1.groupid = t3.sid "
                    + " LEFT JOIN ( SELECT count(*) AS members, t5.groupid AS groupid"
                    + " FROM group_member AS t5 GROUP BY t5.groupid ) AS t4 ON t1.groupid = t4.groupid "
                    + " WHERE (t3.name LIKE %s AND t3.name NOT LIKE %s) "
                    + " OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) "
                    + " OR (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) "
                    + " OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) "
                    + " OR (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) "
                    + " OR t1.remark LIKE %s " + " OR t1.search_remark_pinyin LIKE %s OR t1.remark_pinyin2 LIKE %s "
                    + " OR (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0) " + " OR t1.huanju_id LIKE %s "

                    + " OR t2.remark LIKE %s OR t2.search_remark_pinyin LIKE %s OR t2.remark_pinyin2 LIKE %s "
                    + " OR t2.name LIKE %s OR t2.search_pinyin LIKE %s OR t2.pinyin2 LIKE %s "
                    + " GROUP BY t1.groupid ";
            // String.format fills the %s placeholders strictly in order, so a condition added to
            // or removed from the SQL needs its pattern added or removed at the same place in this
            // list.
            String sql = String
                    .format(queryGroup, searchPattern, groupNamePattern, groupNamePattern, searchPattern, matchPattern,
                            groupNamePatternWithMark, groupNamePatternWithMark, matchPattern, searchPattern,
                            groupNamePattern, groupNamePattern, searchPattern, searchPattern, matchPattern,
                            searchPattern, searchPattern, searchPattern, searchPattern, matchPattern, searchPattern,
                            searchPattern, matchPattern, searchPattern, searchPattern, groupNamePattern,
                            groupNamePattern, searchPattern, matchPattern, groupNamePatternWithMark,
                            groupNamePatternWithMark, matchPattern, searchPattern, groupNamePattern, groupNamePattern,
                            searchPattern, searchPattern, matchPattern, searchPattern, searchPattern, searchPattern,
                            searchPattern, matchPattern, searchPattern, searchPattern, matchPattern, searchPattern);

            DatabaseHelper.init(GroupSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            long startTime = SystemClock.uptimeMillis();
            Cursor cursor = db.rawQuery(sql, null);
            // moveToFirst both tests for at least one row and leaves the cursor on it; applyResult
            // reads noResult afterwards.
            if (cursor != null && cursor.moveToFirst()) {
                noResult = false;
            }
            if (!DebugFlags.perfLogDisabled) {
                PerformanceCounter.getInstance().record("搜索群组", cursor.getCount(), (SystemClock.uptimeMillis() - startTime));
            }

            return cursor;
        }
    }
}
