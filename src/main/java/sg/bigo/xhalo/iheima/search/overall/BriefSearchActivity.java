/*
 * Runs one combined search over contacts, groups, chat messages and call history while the user
 * types, and lets the user open any hit or a full search screen for one category. Each text change
 * cancels the running SearchTask and starts a new one. That task reads the shared searchText field
 * on a worker thread, runs four SQL queries in a fixed order and returns one flat list of header,
 * hit, suggestion and "more" items. onPostExecute hands the list to OverallSearchAdapter, whose
 * listener callbacks come back here. Taps are routed by decoding the bit fields of each item's
 * integer type: bits 3 to 5 give the category, bits 0 to 2 the kind of row, and the bits from 6
 * upward the layout.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.PerfTimer;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.iheima.util.TextSpacing;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class BriefSearchActivity extends SearchBaseActivity implements SearchItemListener<SearchItemData> {

    /**
     * Latest search started. The next text change cancels it if it has not finished, before a new
     * task is created.
     */
    private BriefSearchActivity.SearchTask searchTask;
    /**
     * Created in initContent. It receives the combined list and reports taps back through the
     * three SearchItemListener methods of this activity.
     */
    private OverallSearchAdapter resultAdapter;

    /**
     * Hint screen. It is shown while the search box is blank and hidden once a non-blank search
     * returns.
     */
    private View tutorialView;

    /**
     * Created lazily on the first tap of a user or group suggestion row. Until then it stays null,
     * and onResume and onStop forward nothing.
     */
    private SearchCoordinator searchRecorder;

    @Override
    public void onItemClick(View view, SearchItemData data1) {
        handleItemClick(view, data1);
    }

    @Override
    public void onAvatarClick(View view, SearchItemData data1) {
        handleItemIconClick(view, data1);
    }

    @Override
    public boolean onItemLongClick(View view, SearchItemData data1) {
        // Passes on handleItemLongClick's result unchanged, which is always true.
        return handleItemLongClick(view, data1);
    }

    @Override
    protected void initContent() {
        // initContent must run before the first text change, because onSearchTextChanged uses
        // tutorialView and resultAdapter without null checks.
        ViewStub stub = (ViewStub) findViewById(R.id.search_activity_tutorial_viewstub);
        stub.inflate();
        tutorialView = findViewById(R.id.search_activity_tutorial);
        // The tutorial view gets its own touch listener, which is given this activity.
        tutorialView.setOnTouchListener(new BriefSearchTouchListener(this));

        resultAdapter = new OverallSearchAdapter(this);
        resultAdapter.setItemListener(this);
        listView.setAdapter(resultAdapter);
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Any unfinished task is cancelled first, even when the new text is blank, so two searches
        // are not left running for the same box.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(true);
        }
        // Text made only of whitespace counts as empty. For example "   " clears the list, hides
        // the empty view, resets the field to "" and shows the tutorial, with no query run.
        if (text == null || text.trim().length() == 0) {
            resultAdapter.clearItems();
            emptyView.setVisibility(View.GONE);
            searchText = "";
            tutorialView.setVisibility(View.VISIBLE);
            return;
        }
        // Non-blank text is stored untrimmed. SearchTask takes no parameters and reads this field,
        // so it must be set before execute() is called.
        searchText = text;
        searchTask = new SearchTask();
        searchTask.execute();
    }

    /**
     * Worker-thread search. Each query method appends a header item, up to three hits and, when a
     * fourth row exists, a "more" item to the shared list.
     */
    private class SearchTask extends AsyncTask<Void, Void, List<SearchItemData>> {

        /**
         * Times the four stages. The marks follow the query order in doInBackground.
         */
        private PerfTimer logger = new PerfTimer("BriefSearchActivity", "QueryTask");

        @Override
        protected List<SearchItemData> doInBackground(Void... args) {
            List<SearchItemData> searchResults = new ArrayList<SearchItemData>();
            // This local copy only feeds the pinyin pattern below. The query methods read the
            // outer field again.
            String searchText = BriefSearchActivity.this.searchText;
            // sqlEscapeString wraps the pattern in single quotes and doubles any quote inside it.
            // For example o'n becomes '%o''n%', ready to paste straight into the SQL text.
            String likeParam = DatabaseUtils.sqlEscapeString("%" + BriefSearchActivity.this.searchText + "%");
            // Text without Chinese characters gets a '-' in front for the pinyin columns: "wang"
            // gives '%-wang%' while likeParam stays '%wang%'. Chinese text ends up with the same
            // pattern in both.
            if (!PinyinUtil.containsChinese(searchText)) {
                searchText = "-" + searchText;
            }
            String pinyinLikeParam2 = DatabaseUtils.sqlEscapeString("%" + searchText + "%");

            DatabaseHelper.init(BriefSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            String selfPhoneNumber = ContactPool.getInstance().getSelfPhone();
            // The phone number is pasted into the SQL as a quoted literal, so a missing number is
            // replaced by the literal '' rather than by an empty Java string. An empty Java string
            // would leave "<>" with nothing to compare.
            if (selfPhoneNumber == null) {
                selfPhoneNumber = "''";
            } else {
                selfPhoneNumber = DatabaseUtils.sqlEscapeString(selfPhoneNumber);
            }
            // The start time covers all four queries, for the debug record after them.
            long startTime = SystemClock.uptimeMillis();

            logger.start();
            // The order of these calls is the order on screen, because each one appends to the
            // same list: contacts, then groups, then chat messages, then calls.
            queryContact(searchResults, db, selfPhoneNumber, pinyinLikeParam2, likeParam);
            logger.mark("queryContact");
            queryGroup(searchResults, db, selfPhoneNumber, pinyinLikeParam2, likeParam);
            logger.mark("queryGroup");
            // Chat search takes no LIKE patterns. It builds its own full-text expression from the
            // field.
            queryChatRecord(searchResults, db);
            logger.mark("queryChat");
            queryCallHistory(searchResults, db, selfPhoneNumber, pinyinLikeParam2, likeParam);
            logger.mark("queryCall");
            logger.finish();
            
            // Performance
            if (!DebugFlags.isRelease) {
                long estimateTime = SystemClock.uptimeMillis() - startTime;
                PerformanceCounter.getInstance().record("概要搜索全部", searchResults.size(), estimateTime);
            }
            // The list is never null. It is empty when every query found nothing and added no
            // header.
            return searchResults;
        }

        /**
         * Here likeParam receives the pinyin pattern and likeParam2 the plain '%text%' pattern.
         * Nothing is added if the list or the database is null, or if the plain pattern is empty.
         */
        private void queryContact(List<SearchItemData> searchResults, SQLiteDatabase db, String selfPhoneNumber, String likeParam, String likeParam2) {
            if (searchResults == null || db == null || TextUtils.isEmpty(likeParam2)) {
                return;
            }
            long recordBegin = SystemClock.uptimeMillis();
            // phone book contacts with a primary entry, phone book contacts without one, then friends outside the phone book
            String sql = "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type,  t2.vip AS vip, t2.vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id = t1.data_id AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  UNION ALL  SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type, t2.vip AS vip, t2.vip_expire_date AS expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id IS null AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  GROUP BY contact_id  UNION ALL  SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type LIMIT 4 ";

            // The placeholders carry explicit positions: %1$s is the first array entry (the plain
            // pattern) and %2$s the second (the pinyin pattern). Each row's match_type is the
            // first CASE branch that matches. The union is ordered by type (65 phone book rows
            // before 193 friend rows), then by match_type, so lower match numbers come first
            // within each kind. LIMIT 4 fetches one row more than the three shown.
            Cursor cursor = db.rawQuery(String.format(sql, new Object[] { likeParam2, likeParam, likeParam2, likeParam2, likeParam2, likeParam2, likeParam2, likeParam, likeParam2, likeParam2,
                    likeParam, likeParam2, likeParam2, likeParam2, likeParam2, selfPhoneNumber, likeParam2, likeParam, likeParam2, likeParam2,
                    likeParam2, likeParam2, likeParam2, likeParam, likeParam2, likeParam2, likeParam, likeParam2, likeParam2, likeParam2,
                    likeParam2, likeParam2, likeParam2, likeParam, likeParam, likeParam2, likeParam2, likeParam2, likeParam2, likeParam2,
                    likeParam2, likeParam2, likeParam, likeParam2, likeParam2, likeParam2, likeParam2, selfPhoneNumber, likeParam2, likeParam,
                    likeParam2, likeParam2, likeParam2, likeParam2, selfPhoneNumber, likeParam2, likeParam2, likeParam, likeParam, likeParam2,
                    likeParam2, likeParam2, likeParam2, likeParam2, likeParam2 }), null);
            // Ends as the number of contact hits shown, 0 to 3.
            int count = 0;
            // Decides whether the type 129 suggestion, a search for an app user by the typed text,
            // is appended.
            boolean shouldShowName = true;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // title
                    SearchItemData itemData = new SearchItemData();
                    // Header item: type 64 decodes to category 0 and row kind 0, which the tap
                    // handlers ignore.
                    itemData.type = 64;
                    searchResults.add(itemData);
                    do {
                        // Built from the cursor's current row.
                        ContactSearchItem contactSearchItem = new ContactSearchItem(cursor);
                        if (BriefSearchActivity.this.searchText != null) {
                            // The keyword is trimmed and lower-cased for the comparisons. The
                            // suggestion is dropped when it equals the trimmed, lower-cased app
                            // name or phone book name of any shown row. For example, typing "Amy "
                            // next to a contact named "amy" drops it.
                            contactSearchItem.keyword = BriefSearchActivity.this.searchText.trim().toLowerCase();
                            if (contactSearchItem.userName != null && contactSearchItem.keyword.equals(contactSearchItem.userName.trim().toLowerCase())) {
                                shouldShowName = false;
                            }
                            if (contactSearchItem.name != null && contactSearchItem.keyword.equals(contactSearchItem.name.trim().toLowerCase())) {
                                shouldShowName = false;
                            }
                        }
                        searchResults.add(contactSearchItem);
                    } while (++count < 3 && cursor.moveToNext());
                    // Text that contains Chinese never gets the suggestion, even when no name
                    // matched exactly.
                    if (shouldShowName && PinyinUtil.containsChinese(BriefSearchActivity.this.searchText)) {
                        shouldShowName = false;
                    }
                } else {
                    // With no rows, non-Chinese text still gets a header so the suggestion below
                    // sits under one. Chinese text gets neither, so the contact category
                    // disappears from the list.
                    if (!PinyinUtil.containsChinese(BriefSearchActivity.this.searchText)) {
                        // title
                        SearchItemData itemData = new SearchItemData();
                        itemData.type = 64;
                        searchResults.add(itemData);
                    } else {
                        shouldShowName = false;
                    }
                }
                // The suggestion goes after the hits and before the "more" item. Type 129 decodes
                // to category 0, row kind 1 and layout 2, which onContactItemClick turns into a
                // user search.
                if (shouldShowName) {
                    SearchItemData itemData = new SearchItemData();
                    itemData.type = 129;
                    itemData.keyword = BriefSearchActivity.this.searchText;
                    searchResults.add(itemData);
                }
                // check has more
                if (count >= 3 && cursor.moveToNext()) {
                    SearchItemData itemData = new SearchItemData();
                    itemData.type = 66;
                    searchResults.add(itemData);
                }
                cursor.close();
            }
            long recordEnd = SystemClock.uptimeMillis();
            if (!DebugFlags.isRelease) {
                // The debug count covers hits only, not the header or the suggestion.
                PerformanceCounter.getInstance().record("概要搜索联系人", count, (recordEnd - recordBegin));
            }
        }

        // groups matching by name, remark, public id or member
        private void queryGroup(List<SearchItemData> searchResults, SQLiteDatabase db, String selfPhoneNumber, String pinyinLikeParam, String likeParam) {
            // The early return is the same as in queryContact, tested here on the plain pattern.
            if (searchResults == null || db == null || TextUtils.isEmpty(likeParam)) {
                return;
            }
            // Patterns for names that start with GroupDBUtils.groupNamePrefix, with and without
            // the '-' used in pinyin columns. For such names the query matches the default_display
            // columns instead of the stored name.
            String groupName = DatabaseUtils.sqlEscapeString(GroupDBUtils.groupNamePrefix + "%");
            String groupName2 = DatabaseUtils.sqlEscapeString("-" + GroupDBUtils.groupNamePrefix + "%");

            long recordBegin = SystemClock.uptimeMillis();
            // The %s placeholders are filled strictly in order from the array below, so adding or
            // moving a condition means editing both in step. Rows are grouped per group id and
            // there is no ORDER BY, so the query does not fix the order of groups. Match type 26
            // is a hit on publicid, counted only when publicid > 0 and search = 0.
            String strSql = " SELECT t1._id, t1.groupid AS groupid, t3.name AS group_name, t3.pinyin1 AS group_pinyin1,  t3.pinyin2 AS group_pinyin2, t3.search_pinyin AS group_search_pinyin, t1.uid AS uid, t1.huanju_id AS huanju_id, t1.remark AS user_group_remark,  t1.remark_pinyin1 AS user_group_remark_pinyin1, t1.remark_pinyin2 AS user_group_remark_pinyin2, t1.search_remark_pinyin AS user_group_search_remark_pinyin,  t2.remark AS user_remark, t2.remark_pinyin1 AS user_remark_pinyin1, t2.remark_pinyin2 AS user_remark_pinyin2, t2.search_remark_pinyin AS user_search_remark_pinyin,  t2.name AS user_name, t2.pinyin1 AS user_name_pinyin1, t2.pinyin2 AS user_name_pinyin2,  t2.search_pinyin AS user_search_pinyin, t3.timestamp AS timestamp, 73 AS type, ( CASE  WHEN (t3.name LIKE %s AND t3.name NOT LIKE %s) OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) THEN 20 WHEN (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) THEN 21 WHEN (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) THEN 22 WHEN t1.remark LIKE %s THEN 23 WHEN t1.search_remark_pinyin LIKE %s THEN 24 WHEN t1.remark_pinyin2 LIKE %s THEN 25 WHEN (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0) THEN 26 WHEN t1.huanju_id LIKE %s THEN 4 WHEN t2.remark LIKE %s THEN 1 WHEN t2.search_remark_pinyin LIKE %s THEN 5 WHEN t2.remark_pinyin2 LIKE %s THEN 8 WHEN t2.name LIKE %s THEN 3 WHEN t2.search_pinyin LIKE %s THEN 7 WHEN t2.pinyin2 LIKE %s THEN 10 END ) AS match_type,  t3.default_display_name as default_display_name, t3.default_display_pinyin1 as default_display_pinyin1, t3.default_display_pinyin2 as default_display_pinyin2, t3.default_display_search_pinyin as default_display_search_pinyin, t3.publicid as publicid, t4.members  FROM group_member AS t1  LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid LEFT JOIN def_groups AS t3 ON t1.groupid = t3.sid  LEFT JOIN ( SELECT count(*) AS members, t5.groupid AS groupid FROM group_member AS t5 GROUP BY t5.groupid ) AS t4 ON t1.groupid = t4.groupid  WHERE (t3.name LIKE %s AND t3.name NOT LIKE %s)  OR (t3.name LIKE %s AND t3.default_display_name LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s)  OR (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s)  OR t1.remark LIKE %s  OR t1.search_remark_pinyin LIKE %s OR t1.remark_pinyin2 LIKE %s  OR (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0)  OR t1.huanju_id LIKE %s  OR t2.remark LIKE %s OR t2.search_remark_pinyin LIKE %s OR t2.remark_pinyin2 LIKE %s  OR t2.name LIKE %s OR t2.search_pinyin LIKE %s OR t2.pinyin2 LIKE %s GROUP BY t1.groupid  LIMIT 4 ";

            Cursor cursor = db.rawQuery(String.format(strSql, new Object[] { likeParam, groupName, groupName, likeParam, pinyinLikeParam, groupName2, groupName2, pinyinLikeParam, //
                    likeParam, groupName, groupName, likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, //
                    likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, //
                    groupName, groupName, likeParam, pinyinLikeParam, groupName2, groupName2, pinyinLikeParam, likeParam, //
                    groupName, groupName, likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, likeParam, //
                    likeParam, pinyinLikeParam, likeParam, likeParam, pinyinLikeParam, likeParam }), null);
            int count = 0;
            // Group items are gathered here first so the public-id suggestion can be placed before
            // a trailing "more" item. They join searchResults at the end.
            List<SearchItemData> groups = new ArrayList<SearchItemData>();
            // Becomes true when a shown row matched on its public id and that id is exactly the
            // search text, for example text "1234" and publicId 1234.
            boolean hasPublicId = false;
            if (cursor == null) {
            } else {
                if (cursor.moveToFirst()) {
                    // title
                    SearchItemData itemData = new SearchItemData();
                    itemData.type = 72;
                    groups.add(itemData);
                    do {
                        SearchItemData contactSearchItem = new GroupSearchItem(BriefSearchActivity.this, cursor);
                        contactSearchItem.keyword = BriefSearchActivity.this.searchText;
                        // The comparison uses the untrimmed field, so " 1234" does not count as an
                        // exact public-id hit.
                        if (((GroupSearchItem) contactSearchItem).matchType == 26 && BriefSearchActivity.this.searchText.equals(String.valueOf(((GroupSearchItem) contactSearchItem).publicId))) {
                            hasPublicId = true;
                        }
                        groups.add(contactSearchItem);
                    } while (++count < 3 && cursor.moveToNext());
                    // check has more
                    if (count >= 3 && cursor.moveToNext()) {
                        itemData = new SearchItemData();
                        itemData.type = 74;
                        groups.add(itemData);
                    }
                }
                cursor.close();
            }
            // Digit-only text with no exact public-id hit gets a type 137 suggestion: category 1,
            // row kind 1, layout 2, a group search for the text. For example, "1234" with no group
            // rows gives header 72 followed by 137.
            if (!hasPublicId && TextUtils.isDigitsOnly(searchText)) {
                if (groups.isEmpty()) {
                    // title
                    SearchItemData itemData = new SearchItemData();
                    itemData.type = 72;
                    groups.add(itemData);
                    itemData = new SearchItemData();
                    itemData.keyword = searchText;
                    itemData.type = 137;
                    groups.add(itemData);
                } else {
                    SearchItemData itemData = new SearchItemData();
                    itemData.keyword = searchText;
                    itemData.type = 137;
                    // When a "more" item is last, the suggestion is inserted before it, giving
                    // header, hits, suggestion, more.
                    if (groups.get(groups.size() - 1).type == 74) {
                        groups.add(groups.size() - 1, itemData);
                    } else {
                        groups.add(itemData);
                    }
                }
            }
            long recordEnd = SystemClock.uptimeMillis();
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().record("概要搜索群组", count, (recordEnd - recordBegin));
            }
            // Appended after the contact items. Nothing is added when no rows came back and the
            // text is not all digits.
            searchResults.addAll(groups);
        }

        // full-text search over chat messages, one row per chat
        private void queryChatRecord(List<SearchItemData> searchResults, SQLiteDatabase db) {
            // The full-text query uses the normalized text. Item keywords below keep the raw
            // field, which is passed on for display.
            String searchText = TextSpacing.normalize(BriefSearchActivity.this.searchText);

            if (searchResults == null || db == null || TextUtils.isEmpty(searchText)) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Each id from MessageUtils.getSpecialChatIds adds an "AND t1.chat_id <> id" clause.
            // The ids are ints, so they are appended without quoting. The builder stays empty when
            // the method returns null.
            int[] dragonflyChatIds = MessageUtils.getSpecialChatIds();
            if (dragonflyChatIds != null) {
                for (int id : dragonflyChatIds) {
                    builder.append(" AND ").append("t1.chat_id <> ").append(id);
                }
            }

            // Turned into a MATCH expression by SearchTextUtils, then quoted by sqlEscapeString in
            // the format call.
            searchText = SearchTextUtils.buildMatchExpression(searchText);

            long recordBegin = SystemClock.uptimeMillis();
            // MATCH is SQLite's full-text operator. Rows are grouped per chat, with
            // count(t1.chat_id) as that chat's number of matching messages, and chats are sorted
            // newest first. LIMIT 4 again fetches one extra row to detect "more". The second %s
            // receives the exclusion clauses unquoted.
            String strSql = "SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid,  t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, t2.remark as remark, t2.name as username, t3.name as contactname  FROM search_messages as t1  LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid  LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone  LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id  WHERE t1.search MATCH %s %s GROUP BY t1.chat_id ORDER BY t1.time DESC LIMIT 4 ";

            Cursor cursor = db.rawQuery(String.format(strSql, new Object[] { DatabaseUtils.sqlEscapeString(searchText), builder }), null);

            int count = 0;
            if (cursor == null) {
            } else {
                if (cursor.moveToFirst()) {
                    SearchItemData itemData = new SearchItemData();
                    // Header type 80 decodes to category 2 and row kind 0.
                    itemData.type = 80;
                    searchResults.add(itemData);
                    do {
                        ChatHistorySearchItem contactSearchItem = new ChatHistorySearchItem(cursor);
                        contactSearchItem.keyword = BriefSearchActivity.this.searchText;
                        searchResults.add(contactSearchItem);
                    } while (++count < 3 && cursor.moveToNext());
                    // check has more
                    if (count >= 3 && cursor.moveToNext()) {
                        itemData = new SearchItemData();
                        // Type 82 is the "more" item, which onChatHistoryItemClick opens as the
                        // full chat search.
                        itemData.type = 82;
                        searchResults.add(itemData);
                    }
                }
                cursor.close();
            }
            long recordEnd = SystemClock.uptimeMillis();
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().record("概要搜索聊天记录", count, (recordEnd - recordBegin));
            }
        }

        // latest call per number, for known users and for numbers only in the phone book
        private void queryCallHistory(List<SearchItemData> searchResults, SQLiteDatabase db, String selfPhoneNumber, String pinyinLikeParam, String likeParam) {
            // The early return is the same as in queryGroup. The self phone number passed in is
            // not used by this query.
            if (searchResults == null || db == null || TextUtils.isEmpty(likeParam)) {
                return;
            }
            long recordBegin = SystemClock.uptimeMillis();
            // In the first branch, a call joins an app user by its number when it is non-empty, or
            // by uid. The MAX(date) subquery keeps only the latest call for that number or uid. In
            // the second branch, the call's number is absent from contacts_info and is matched
            // through the phone book or the number itself. UNION plus the outer GROUP BY cb_phone
            // leave one row per number, newest first, and LIMIT 4 fetches one extra row.
            // Placeholders are filled in order.
            String strSql = "SELECT *  FROM (  select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name,  t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, t3.head_icon_url AS head_icon_url,  (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, t3.company AS u_company, t2.position AS p_position, t3.post AS u_position, t1.type AS call_type,  t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, 89 AS type, (CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 WHEN t3.name LIKE %s THEN 3 WHEN t3.search_pinyin LIKE %s THEN 7 WHEN t3.pinyin2 LIKE %s THEN 10 WHEN t3.remark LIKE %s THEN 1 WHEN t3.search_remark_pinyin LIKE %s THEN 5 WHEN t3.remark_pinyin2 LIKE %s THEN 8 WHEN t3.huanju_id LIKE %s THEN 4 WHEN t1.cb_format_phone LIKE %s THEN 14 WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14 WHEN t3.company LIKE %s THEN 16 WHEN t3.post LIKE %s THEN 18 END) AS match_type, t3.vip AS vip, t3.vip_expire_date AS vip_expire_date FROM calls AS t1 LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id  LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS  t4 ON t4.contact_id=t2.contact_id  WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND   (t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  t3.name LIKE %s OR  t3.search_pinyin LIKE %s OR  t3.pinyin2 LIKE %s OR  t3.remark LIKE %s OR  t3.search_remark_pinyin LIKE %s OR  t3.remark_pinyin2 LIKE %s OR  t3.huanju_id LIKE %s OR  t3.company LIKE %s OR  t1.cb_format_phone LIKE %s OR  (t3.phone LIKE %s AND t3.show_phone=1) OR  t2.company LIKE %s OR  t2.position LIKE %s OR  t3.company LIKE %s OR  t3.post LIKE %s) GROUP BY cb_phone  UNION  select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, null AS remark, null AS remark_pinyin2, null AS head_icon_url,  t1.cb_format_phone AS cb_phone, null AS gender,  null AS huanju_id, t2.company AS p_company, null AS u_company, t2.position AS p_title, null AS u_position, t1.type AS call_type,   t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, 89 AS type, ( CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 WHEN t1.cb_format_phone LIKE %s THEN 19 WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 END) AS match_type, 0 AS vip, 0 AS vip_expire_date FROM calls AS t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0  WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info WHERE phone IS NOT NULL) AND (  t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  t1.cb_format_phone LIKE %s OR  t2.company LIKE %s OR  t2.position LIKE %s)  GROUP BY cb_phone ) GROUP BY cb_phone ORDER BY date DESC  LIMIT 4 ";

            Cursor cursor = db.rawQuery(
                    String.format(strSql, new Object[] { likeParam, pinyinLikeParam, likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, pinyinLikeParam, //
                            likeParam, likeParam, likeParam, likeParam, likeParam, likeParam, likeParam, likeParam, //
                            likeParam, pinyinLikeParam, likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, pinyinLikeParam, //
                            likeParam, likeParam, likeParam, likeParam, likeParam, likeParam, likeParam, likeParam, //
                            likeParam, likeParam, pinyinLikeParam, likeParam, likeParam, likeParam, likeParam, likeParam, //
                            pinyinLikeParam, likeParam, likeParam, likeParam, likeParam }), null);

            int count = 0;
            if (cursor == null) {
            } else {
                if (cursor.moveToFirst()) {
                    SearchItemData itemData = new SearchItemData();
                    // Header type 88 decodes to category 3 and row kind 0.
                    itemData.type = 88;
                    searchResults.add(itemData);
                    do {
                        CallLogSearchItem callItem = new CallLogSearchItem(cursor);
                        callItem.keyword = BriefSearchActivity.this.searchText;
                        // Each hit has type 89 (category 3, row kind 1), the only kind that reacts
                        // to a long press.
                        searchResults.add(callItem);
                    } while (++count < 3 && cursor.moveToNext());
                    // check has more
                    if (count >= 3 && cursor.moveToNext()) {
                        itemData = new SearchItemData();
                        // Type 90 is the "more" item, which opens the full call log search.
                        itemData.type = 90;
                        searchResults.add(itemData);
                    }
                }
                cursor.close();
            }
            long recordEnd = SystemClock.uptimeMillis();
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().record("概要搜索通话记录", count, (recordEnd - recordBegin));
            }
        }

        @Override
        protected String getTag() {
            return "BriefSearchActivity#SearchTask";
        }

        @Override
        protected void onPostExecute(List<SearchItemData> searchResults) {
            super.onPostExecute(searchResults);
            // searchText here is the outer field, read on the UI thread. If it was cleared after
            // the task started, the results are discarded and the tutorial comes back.
            if (TextUtils.isEmpty(searchText)) {
                resultAdapter.clearItems();
                emptyView.setVisibility(View.GONE);
                tutorialView.setVisibility(View.VISIBLE);
            } else {
                tutorialView.setVisibility(View.GONE);
                // An empty or null list shows the empty view. The adapter is given the list either
                // way.
                if (searchResults != null && searchResults.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (resultAdapter != null) {
                    resultAdapter.setItems(searchResults);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Passes the list's scroll state to the adapter. onScroll below does nothing.
        resultAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void handleItemClick(View v, SearchItemData data) {
        // The category is bits 3 to 5. For 65, (65 >> 3) & 7 = 8 & 7 = 0, contacts; 73 gives 9 & 7
        // = 1, groups; 81 gives 2, chats; 89 gives 3, calls. Values 4 to 7 match no case and do
        // nothing.
        int subType = (data.type >> 3) & 0x07;
        switch (subType) {
        case 0:
            onContactItemClick(data);
            break;
        case 1:
            onGroupItemClick(data);
            break;
        case 2:
            onChatHistoryItemClick(data);
            break;
        case 3:
            onCallHistoryItemClick(data);
            break;
        }
    }

    public void handleItemIconClick(View v, SearchItemData data) {
        // Only chat rows react to an icon tap: ChatUtils turns the item's message chat id into a
        // uid, and that user's profile opens. Other categories ignore the tap.
        int subType = (data.type >> 3) & 0x07;
        switch (subType) {
        case 2:
            ChatHistorySearchItem chatSearchItem = (ChatHistorySearchItem) data;
            ContactLauncher.openContactByUid(this, ChatUtils.getUidByChatId(chatSearchItem.message.chatId));
            break;
        }
    }

    public boolean handleItemLongClick(View v, SearchItemData data) {

        int subType = (data.type >> 3) & 0x07;
        int searchItemType = data.type & 0x07;
        // Only a call log hit, type 89, opens a menu. The method returns true for every long
        // press, including ignored ones.
        if (subType == 3 && searchItemType == 1) {
            showCallLogMenu((CallLogSearchItem) data);
        } else {
            // For other item ignore longpress action
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the first suggestion tap, so the lifecycle calls are skipped before then.
        if (searchRecorder != null) {
            searchRecorder.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (searchRecorder != null) {
            searchRecorder.stop();
        }
    }

    private void onContactItemClick(SearchItemData data) {
        // Row kind is the low three bits. Header 64 has kind 0 and matches no case.
        int searchItemType = data.type & 0x07;
        switch (searchItemType) {
        case 1:
            // Layout is type >> 6: 65 gives 1 (phone book rows), 193 gives 3 (friends outside the
            // phone book) and 129 gives 2 (the user suggestion).
            int layoutType = data.type >> 6;
            if (layoutType == 1 || layoutType == 3) {
                // 通讯录联系人进入好友信息
                ContactSearchItem contactItem = (ContactSearchItem) data;
                // A non-zero uid opens the app user's profile. Otherwise the phone book entry
                // opens by contact id, phone and lookup key.
                if (contactItem.uid != 0) {
                    ContactLauncher.openContactByUid(this, contactItem.uid);
                } else {
                    ContactLauncher.openContactByPhone(this, contactItem.contactId, contactItem.phone, contactItem.lookupKey);
                }
            } else if (layoutType == 2) {
                if (searchRecorder == null) {
                    searchRecorder = new SearchCoordinator(this);
                }
                // The keyword is the raw text stored on the suggestion item when queryContact
                // created it.
                searchRecorder.searchUser(data.keyword);
            }
            break;
        case 2:
            // 显示单独的联系人界面
            Intent intent = new Intent(this, ContactAndFriendSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }

    }

    private void onGroupItemClick(SearchItemData data) {
        int searchItemType = data.type & 0x07;
        switch (searchItemType) {
        case 1:
            // 73 >> 6 = 1 is a group hit, and 137 >> 6 = 2 is the group suggestion.
            int layoutType = data.type >> 6;
            if (layoutType == 1) {
                GroupSearchItem groupSearchItem = (GroupSearchItem) data;
                // The chat id is derived from both the group id and the group timestamp read by
                // GroupSearchItem.
                long chatId = ChatUtils.combineToLong(groupSearchItem.groupId, groupSearchItem.groupTimestamp);
                Intent chatIntent = new Intent(this, TimelineActivity.class);
                chatIntent.putExtra("extra_chat_id", chatId);
                // 区分从群聊入口到时间线的请求
                chatIntent.putExtra("extra_from_group_chooser", true);
                // Started for a result with request code 1. The extra above marks the request as
                // coming from group search.
                startActivityForResult(chatIntent, 1);
            } else if (layoutType == 2) {
                if (searchRecorder == null) {
                    searchRecorder = new SearchCoordinator(this);
                }
                // Uses the current searchText field, not the item's keyword as the contact
                // suggestion does.
                searchRecorder.searchGroup(searchText);
            }
            break;
        case 2:
            // 显示所有的群
            Intent groupSearchIntent = new Intent(this, GroupSearchActivity.class);
            groupSearchIntent.putExtra("search_text", searchText);
            startActivity(groupSearchIntent);
            break;
        }

    }

    private void onChatHistoryItemClick(SearchItemData data) {
        int searchItemType = data.type & 0x07;
        switch (searchItemType) {
        case 1:
            ChatHistorySearchItem chatSearchItem = (ChatHistorySearchItem) data;
            // count is the number of matching messages the query found in that chat. With one
            // match the timeline opens at that message; with more, the per-chat result list opens
            // with the name, text, count and chat id.
            if (chatSearchItem.count <= 1) {
                Intent chatIntent = new Intent(this, TimelineActivity.class);
                // Show chat screen
                chatIntent.putExtra("extra_chat_id", chatSearchItem.chatId);

                // Show intended message
                chatIntent.putExtra("extra_message_table", chatSearchItem.messageTable);
                chatIntent.putExtra("extra_message_id", chatSearchItem.messageId);
                startActivity(chatIntent);
            } else {
                // 显示当前会话的聊天记录列表页
                Intent chatDetailSearchIntent = new Intent(this, ChatDetailSearchActivity.class);
                chatDetailSearchIntent.putExtra("name", chatSearchItem.chatName);
                chatDetailSearchIntent.putExtra("searchText", searchText);
                chatDetailSearchIntent.putExtra("count", chatSearchItem.count);
                chatDetailSearchIntent.putExtra("chatId", chatSearchItem.chatId);
                startActivity(chatDetailSearchIntent);
            }

            break;
        case 2:
            // 显示所有的聊天记录
            Intent chatHistorySearchIntent = new Intent(this, ChatHistorySearchActivity.class);
            chatHistorySearchIntent.putExtra("search_text", searchText);
            startActivity(chatHistorySearchIntent);
            break;

        }

    }

    private void onCallHistoryItemClick(SearchItemData data) {
        int searchItemType = data.type & 0x07;
        switch (searchItemType) {
        case 1:
            // Type 89: a tap shows the matching call card, while a long press goes to
            // showCallLogMenu instead.
            CallLogSearchItem callItem = (CallLogSearchItem) data;
            showCallLogInfo(callItem);
            break;
        case 2:
            // 显示所有的通话记录

            Intent intent = new Intent(this, CalllogSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }

    }

    /**
     * A call row was tapped: an unknown number shows the stranger card, an app user the user
     * card, a phone book contact the contact card.
     */
    private void showCallLogInfo(CallLogSearchItem callItem) {
        // Only a row with neither a uid nor a contact id shows the stranger dialog, built from the
        // display form of its phone. friendUid is tested before contactId, so a row with both
        // opens the app user dialog.
        if (callItem.friendUid == 0 && callItem.contactId == 0) {
            CallLogDialogHelper.showStrangerDialog(this, CallLogMenus.getDisplayPhone(this, callItem.phone), true);
        } else if (callItem.friendUid != 0) {
            CallLogDialogHelper.showHuanjuUserDialog(this, callItem.callLog);
        } else {
            CallLogDialogHelper.showContactDialog(this, callItem.callLog);
        }
    }

    /**
     * A call row was long pressed: the call menu fitting the kind of entry, as in the call log
     * search screen.
     */
    private void showCallLogMenu(CallLogSearchItem callItem) {
        // App users with no phone on the row get the plain menu. Otherwise, and for every
        // non-user, the last argument tells the menu whether the row has a phone book contact id.
        if (callItem.friendUid != 0) {
            if (TextUtils.isEmpty(callItem.phone)) {
                CallLogMenus.showCallLogMenu(this, callItem);
            } else {
                CallLogMenus.showCallLogMenuWithOptions(this, callItem, callItem.contactId != 0);
            }
        } else {
            CallLogMenus.showCallLogMenuVariant(this, callItem, callItem.contactId != 0);
        }
    }

}
