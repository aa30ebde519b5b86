/*
 * Searches the local call log for a typed query and lists one row per phone number or user, newest
 * call first. onSearchTextChanged cancels any running CallLogSearchTask and starts a new one. The
 * task builds and runs a SQL query off the UI thread, then onPostExecute toggles the section label
 * and the empty view and hands the cursor to CallLogSearchAdapter. The adapter reports taps back
 * through SearchItemListener: a click opens a details dialog and a long press opens a call menu.
 * The query text, the current task and the adapter's cursor are the state shared between these
 * steps.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtils;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class CalllogSearchActivity extends SearchBaseActivity implements SearchItemListener<CallLogSearchItem> {

    private SearchItemTitleView titleView ;
    private CallLogSearchAdapter callLogAdapter ;
    private CallLogSearchTask searchTask;

    @Override
    protected void initContent() {
        titleView = new SearchItemTitleView(this);
        titleView.label.setText(R.string.xhalo_search_section_title_call);
        titleView.setOnTouchListener(new CallLogSearchTouchListener(this));
        // The header is added before setAdapter, the order older ListView versions require, and
        // its label stays hidden until a search returns rows.
        listView.addHeaderView(titleView);
        titleView.label.setVisibility(View.GONE);
        // The adapter starts with no cursor, so the list is empty until a search completes.
        callLogAdapter = new CallLogSearchAdapter(this);
        callLogAdapter.setSearchListener(this);
        listView.setAdapter(callLogAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callLogAdapter != null) {
            // Giving the adapter a null cursor lets go of the last result cursor when the screen
            // is destroyed.
            callLogAdapter.changeCursor(null);

        }
    }

    private void openCallDetail(CallLogSearchItem item) {
        // When the row has neither a user uid nor a chat id, the stranger dialog is shown for the
        // number that CallLogMenus builds from the item's country field. Example: contactUid 0
        // with chatId 0 gives the stranger dialog, while contactUid 0 with chatId 5 gives the
        // contact dialog.
        if (item.contactUid == 0 && item.chatId == 0) {
            CallLogDialogHelper.showStrangerDialog(this,
                    CallLogMenus.getDisplayPhone(this, item.country), true);
        } else {
            // A non-zero uid wins over a chat id, so a row that has both opens the user dialog.
            if (item.contactUid != 0)
                CallLogDialogHelper.showHuanjuUserDialog(this, item.contactInfo);
            else if (item.chatId != 0) {
                CallLogDialogHelper.showContactDialog(this, item.contactInfo);
            }
        }
    }

    /**
     * Picks the long-press menu: a row with a uid and an empty country field gets the plain menu,
     * a row with a uid and a country gets the options menu, and a row with no uid gets the
     * variant; the last two are told whether a chat id exists.
     */
    private void startCall(CallLogSearchItem item){
        if (item.contactUid != 0) {
            if (TextUtils.isEmpty(item.country)) {
                CallLogMenus.showCallLogMenu(this, item);
            } else {
                CallLogMenus.showCallLogMenuWithOptions(
                        this, item, item.chatId != 0);
            }
        } else {
            CallLogMenus.showCallLogMenuVariant(
                    this, item, item.chatId != 0);
        }

    }

    @Override
    public void onItemClick(View view, CallLogSearchItem itemData){
        openCallDetail(itemData);
    }

    @Override
    public void onItemSelected(View view, CallLogSearchItem itemData){

    }

    @Override
    public boolean onItemLongClick(View view, CallLogSearchItem car){
        startCall(car);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded so the adapter knows when scrolling stops and can repaint its rows then.
        callLogAdapter.updateScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSearchTextChanged(String queryText) {
        // Kept for onPostExecute, which passes it to the adapter as the keyword for each bound
        // row.
        searchText = queryText;
        emptyView.setVisibility(View.GONE);
        // A search still in flight is cancelled before the new one starts; if it had produced a
        // cursor, onCancelled closes it.
        if(searchTask != null && !searchTask.isCancelled()){
            searchTask.cancel(true);
        }
        // An empty query clears the list without touching the database.
        if (TextUtils.isEmpty(searchText)) {
            callLogAdapter.changeCursor(null);
        } else {
            searchTask = new CallLogSearchTask();
            searchTask.execute(searchText);
        }
    }

    /**
     * Runs the call-log query on a background thread and returns the cursor; the flag and start
     * time it records are read back in onPostExecute.
     */
    class CallLogSearchTask extends AsyncTask<String, Void, Cursor> {

        /**
         * Stays true unless the cursor has at least one row; onPostExecute uses it to choose
         * between showing the section label and showing the empty view.
         */
        private boolean noResults = true;
        /**
         * Elapsed-realtime stamp taken when the background work begins, used for the total search
         * time logged in onPostExecute.
         */
        private long startTime;
        @Override
        protected String getTag() {
            return "Search CallLog";
        }

        protected Cursor doInBackground( String... pars) {
            startTime = SystemClock.elapsedRealtime();
            final String search = pars[0];
            String replaceSearch = search;
            // For a query that PinyinUtils.isNonPinyinQuery rejects, a second pattern with a
            // leading dash is built; it is used only against the search_pinyin and
            // search_remark_pinyin columns, and every other column uses the plain pattern.
            // Example: "zhang" gives '%zhang%' and '%-zhang%'. For other queries both patterns are
            // the same.
            if (!PinyinUtils.isNonPinyinQuery(search)) {
                replaceSearch = "-" + search;
            }

            // sqlEscapeString wraps each pattern in single quotes and doubles any quote inside it,
            // so the result can be pasted into the SQL as a complete LIKE literal. The surrounding
            // % signs make every LIKE a substring match; a % or _ typed by the user still acts as
            // a wildcard.
            String search_Escapr = DatabaseUtils.sqlEscapeString(
                    "%" + search + "%");
            String replacesSearch_Escapr = DatabaseUtils.sqlEscapeString(
                    "%" + replaceSearch + "%");
            // The query is a UNION of two branches that is then grouped by cb_phone and sorted
            // newest first. The first branch covers calls that match a contacts_info row by a
            // non-empty phone or by uid. It adds the linked sub_phonebook entry for that phone
            // and, through t4, how many numbers that phonebook contact has, and its WHERE keeps
            // only the latest call per number or uid. The second branch covers calls whose number
            // is absent from contacts_info and can match only on phonebook fields or on the number
            // itself.
            final String format =
                    "SELECT *"
                            + "  FROM (" +
                            //从拨打电话本地数据库中检索
                            "  select " +
                            "t1._id AS _id, " +
                            "t3.uid AS uid, " +
                            "t2.contact_id AS contact_id, " +
                            "t2.name AS phone_name, " +
                            "t3.name AS user_name, " +
                            " t2.pinyin2 AS p_pinyin2, " +
                            "t3.pinyin2 AS u_pinyin2, " +
                            "t3.remark AS remark, " +
                            "t3.remark_pinyin2 AS remark_pinyin2, " +
                            "t3.head_icon_url AS head_icon_url, " +
                            " (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, " +
                            "t3.gender AS gender, " +
                            "t3.huanju_id AS huanju_id, " +
                            "t2.company AS p_company, " +
                            "t3.company AS u_company, " +
                            "t2.position AS p_position, " +
                            "t3.post AS u_position, " +
                            "t1.type AS call_type, " +
                            " t1.direction AS direction, " +
                            "t1.duration AS duration, " +
                            "t1.date AS date, " +
                            "t1.end_reason, " +
                            " t1.cb_bill_id AS bill_id, " +
                            "t1.chat_id AS chat_id, " +
                            "t1.seq, " +
                            "t1.network, " +
                            "t1.traffic_stat," +
                            "t1.is_read, " +
                            "t4.phone_count, " +
                            "89 AS type, " +
                            "(CASE  " +
                                //name
                                "WHEN t2.name LIKE %s THEN 2 " +
                                //search_pinyin
                                "WHEN t2.search_pinyin LIKE %s THEN 6 " +
                                //pinyin2
                                "WHEN t2.pinyin2 LIKE %s THEN 9 " +
                                "WHEN t3.name LIKE %s THEN 3 " +
                                "WHEN t3.search_pinyin LIKE %s THEN 7 " +
                                "WHEN t3.pinyin2 LIKE %s THEN 10 " +
                                "WHEN t3.remark LIKE %s THEN 1 " +
                                "WHEN t3.search_remark_pinyin LIKE %s THEN 5 " +
                                "WHEN t3.remark_pinyin2 LIKE %s THEN 8 " +
                                "WHEN t3.huanju_id LIKE %s THEN 4 " +
                                "WHEN t1.cb_format_phone LIKE %s THEN 14 " +
                                "WHEN t2.company LIKE %s THEN 15 " +
                                "WHEN t2.position LIKE %s THEN 17 " +
                                "WHEN (t3.phone LIKE %s AND t3.show_phone=" + 1 + ") THEN 14 " +
                                "WHEN t3.company LIKE %s THEN 16 " +
                                "WHEN t3.post LIKE %s THEN 18 " +
                            "END) AS match_type, " +
                            "t3.vip AS vip, " +
                            "t3.vip_expire_date AS vip_expire_date " +
                            "FROM calls AS t1 LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid " +
                            "LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id " +
                            " LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS  t4 ON t4.contact_id=t2.contact_id " +
                            " WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND " +
                            "  (" +
                                    "t2.name LIKE %s OR " +
                                    " t2.search_pinyin LIKE %s OR " +
                                    " t2.pinyin2 LIKE %s OR " +
                                    " t3.name LIKE %s OR " +
                                    " t3.search_pinyin LIKE %s OR " +
                                    " t3.pinyin2 LIKE %s OR " +
                                    " t3.remark LIKE %s OR " +
                                    " t3.search_remark_pinyin LIKE %s OR " +
                                    " t3.remark_pinyin2 LIKE %s OR " +
                                    " t3.huanju_id LIKE %s OR " +
                                    " t3.company LIKE %s OR " +
                                    " t1.cb_format_phone LIKE %s OR " +
                                    " (t3.phone LIKE %s AND t3.show_phone=" + 1 + ") OR " +
                                    " t2.company LIKE %s OR " +
                                    " t2.position LIKE %s OR " +
                                    " t3.company LIKE %s OR " +
                                    " t3.post LIKE %s" +
                                ")" +
                            " GROUP BY cb_phone " +
                            " UNION " +
                            //从拨打电话本地数据库中检索 end

                            //检索号码不在 contacts_info 中的通话记录
                            " select " +
                            "t1._id AS _id, " +
                            "0 AS uid, " +
                            "t2.contact_id AS contact_id, " +
                            "t2.name AS phone_name, " +
                            "null AS user_name, " +
                            "t2.pinyin2 AS p_pinyin2, " +
                            "null AS u_pinyin2, " +
                            "null AS remark, " +
                            "null AS remark_pinyin2, " +
                            "null AS head_icon_url, " +
                            " t1.cb_format_phone AS cb_phone, " +
                            "null AS gender, " +
                            " null AS huanju_id, " +
                            "t2.company AS p_company, " +
                            "null AS u_company, " +
                            "t2.position AS p_title, " +
                            "null AS u_position, " +
                            "t1.type AS call_type, " +
                            "  " +
                            "t1.direction AS direction, " +
                            "t1.duration AS duration, " +
                            "t1.date AS date, " +
                            "t1.end_reason AS end_reason, " +
                            " t1.cb_bill_id AS bill_id, " +
                            "t1.chat_id AS chat_id, " +
                            "t1.seq AS seq, " +
                            "t1.network, " +
                            "t1.traffic_stat, " +
                            "t1.is_read, " +
                            "1 AS phone_count, " +
                            "89 AS type, " +
                            "( CASE  " +
                                //name
                                "WHEN t2.name LIKE %s THEN 2 " +
                                //search_pinyin
                                "WHEN t2.search_pinyin LIKE %s THEN 6 " +
                                //pinyin2
                                "WHEN t2.pinyin2 LIKE %s THEN 9 " +
                                "WHEN t1.cb_format_phone LIKE %s THEN 19 " +
                                "WHEN t2.company LIKE %s THEN 15 " +
                                "WHEN t2.position LIKE %s THEN 17 " +
                            "END) AS match_type, " +
                            "0 AS vip, " +
                            "0 AS vip_expire_date " +
                            "FROM calls AS t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0 " +
                            " WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info WHERE phone IS NOT NULL) AND " +
                                "( " +
                                        " t2.name LIKE %s OR " +
                                        " t2.search_pinyin LIKE %s OR " +
                                        " t2.pinyin2 LIKE %s OR " +
                                        " t1.cb_format_phone LIKE %s OR " +
                                        " t2.company LIKE %s OR " +
                                        " t2.position LIKE %s" +
                                ")  GROUP BY cb_phone" +
                    " ) GROUP BY cb_phone ORDER BY date DESC ";

            // This local start time covers only building and running the query, for the debug
            // performance record below.
            long startTime = SystemClock.uptimeMillis();
            // The format holds 45 %s slots, filled in order: 16 for the first CASE, 17 for the
            // first WHERE, then 6 and 6 for the second branch. In each CASE the WHEN clauses are
            // tried top to bottom and the first hit sets match_type, so a row whose phonebook name
            // and user name both match gets 2, from the phonebook name. Adding or moving a LIKE
            // means changing this argument list in step.
            String sql = String.format(format,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, search_Escapr, search_Escapr, search_Escapr,
                    search_Escapr, search_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, search_Escapr, search_Escapr, search_Escapr,
                    search_Escapr, search_Escapr, search_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, search_Escapr, search_Escapr,
                    search_Escapr, replacesSearch_Escapr, search_Escapr,
                    search_Escapr, search_Escapr, search_Escapr);

            // DatabaseHelper is initialised with this activity before the database is fetched from
            // it.
            DatabaseHelper.init(CalllogSearchActivity.this);
            SQLiteDatabase sd = DatabaseHelper.getDatabase();
            Cursor cursor = sd.rawQuery("" + sql, null);
            // moveToFirst both tests for a row and moves the cursor onto it; a null or empty
            // cursor leaves noResults true.
            if (cursor != null && cursor.moveToFirst()) {
                noResults = false;
            }

            // The timing is recorded with the row count, and only in non-release builds.
            if (!DebugFlags.isRelease) {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                PerformanceCounter.getInstance().record("搜索通话记录", cursor.getCount(), elapsed);
            }

            return cursor;
        }

        @Override
        protected void onCancelled( Cursor searchCursor) {
            super.onCancelled(searchCursor);
            if (searchCursor != null) {
                searchCursor.close();
            }
        }

        @Override
        protected void onPostExecute(Cursor searchCursor) {
            // Nothing is updated once the activity is finishing.
            if (!isFinishing()) {
                // With no rows the section label is hidden and the empty view shown; otherwise it
                // is the reverse.
                if (noResults) {
                    titleView.label.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    titleView.label.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                LevelLogUtil.info("Search", "callLogSearch:" + (SystemClock.elapsedRealtime() - startTime));
                // The keyword is set before the cursor so that rows bound from the new cursor
                // already see it.
                callLogAdapter.setSearchText(searchText);
                callLogAdapter.changeCursor(searchCursor);

            }
        }
    }

}
