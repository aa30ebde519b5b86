/*
 * Runs the overall search against the local SQLite database and turns each category's hits into a
 * flat list of BaseSearchItem rows for display. Each public query method checks its inputs, builds
 * a raw SQL string by formatting caller-supplied LIKE patterns into placeholders, and runs it with
 * LIMIT 4. That limit lets at most three hits be shown while a fourth row only signals that more
 * exist. Hits are appended to the shared retList in the order the caller invokes the methods; each
 * block opens with a header item and may end with a divider, "more" or footer item, told apart by
 * searchType. The query methods close each cursor they read, while the package-private cursor
 * builders hand an open cursor to their caller.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.TextSpacingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no fields, so nothing is cached between calls and each call reads
 * the database afresh.
 */
public class OverallSearchQuery {

    /**
     * Turns a friend or contact cursor into a block: header, up to three
     * ContactAndFriendSearchItem rows, an optional divider (129) carrying the key, and a 66 entry
     * when more rows exist, in that order.
     */
    private static int appendCursorResults(
            List<BaseSearchItem> retList, Cursor cursor, String searchKey, boolean isDefault) {
        int itemSize = 0;
        boolean canShowDivider = true;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A non-default block with rows never gets a divider; with the else branches
                // below, a divider can appear only when isDefault is true.
                if (!isDefault)
                    canShowDivider = false;
                // section header
                BaseSearchItem headerItem = new BaseSearchItem();
                headerItem.searchType = 64;
                retList.add(headerItem);
                // Reads at most three rows: the while test stops once itemSize reaches 3 before
                // advancing, leaving the cursor on the third row for the check further down.
                do {
                    ContactAndFriendSearchItem item = new ContactAndFriendSearchItem(cursor);
                    if (searchKey != null) {
                        // The key is trimmed and lower-cased per item, and an exact match against
                        // the trimmed, lower-cased huanjuID or phone of any shown item drops the
                        // divider. Example: key " 13800 " and phone "13800" both become "13800",
                        // so no divider.
                        item.searchKey = searchKey.trim().toLowerCase();
                        if (item.huanjuID != null)
                            if (item.searchKey
                                .equals(item.huanjuID
                                    .trim()
                                    .toLowerCase()))
                                canShowDivider = false;
                        if (item.phone != null)
                            if (item.searchKey
                                .equals(item.phone
                                    .trim()
                                    .toLowerCase()))
                                canShowDivider = false;
                    }

                    retList.add(item);
                    itemSize++;
                } while (itemSize < 3 &&
                    cursor.moveToNext());
                // Even with hits, a key that PinyinUtil.isUnsearchableKey rejects shows no
                // divider.
                if (canShowDivider && PinyinUtil.isUnsearchableKey(searchKey))
                    canShowDivider = false;
            } else if (!PinyinUtil.isUnsearchableKey(searchKey) && isDefault) {
                BaseSearchItem headerItem = new BaseSearchItem();
                headerItem.searchType = 64;
                retList.add(headerItem);
            } else {
                canShowDivider = false;
            }
            if (canShowDivider) {
                BaseSearchItem dividerItem = new BaseSearchItem();
                dividerItem.searchType = 129;
                // The divider keeps the raw, untrimmed key, unlike the items above.
                dividerItem.searchKey = searchKey;
                retList.add(dividerItem);
            }
            // "more" entry when rows remain beyond the visible ones
            if (itemSize >= 3 && cursor.moveToNext()) {
                BaseSearchItem findMoreItem = new BaseSearchItem();
                findMoreItem.searchType = 66;
                retList.add(findMoreItem);
            }
            // The cursor is closed here, so callers must not use it after passing it in.
            cursor.close();
        }
        // Returns only the count of item rows, 0 to 3; headers, dividers and "more" entries are
        // not counted, and a null cursor yields 0 with retList untouched.
        return itemSize;
    }

    /**
     * Appends the group block. Hits go into a local list first so a 137 entry can be slotted in
     * ahead of the footer before everything is copied to retList at once. Nothing is added when
     * retList or db is null or searchKeyDualJoin is empty.
     */
    public static void queryGroups(Context ctx, List<BaseSearchItem> retList, SQLiteDatabase db,
            String excludedPhone, String searchKey, String pinyinSearchKey, String searchKeyDualJoin,
            boolean canShowDivider) {
        if (retList == null || db == null || TextUtils.isEmpty(searchKeyDualJoin))
            return;

        // Four rows are requested so that a fourth can reveal that more than the three shown
        // exist.
        Cursor cursor = groupsCursor(db, pinyinSearchKey, searchKeyDualJoin, 4);

        List<BaseSearchItem> searchResult = new ArrayList<BaseSearchItem>();
        int count = 0;
        // Set when a shown group matched on its public id and that id equals the key exactly; it
        // blocks the numeric 137 entry below.
        boolean publicIdMatch = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                BaseSearchItem headerItem = new BaseSearchItem();
                headerItem.searchType = 72;
                searchResult.add(headerItem);
                do {
                    // Each item is built with ctx and tagged with the key as passed in, without
                    // the trimming used for friends and contacts.
                    GroupSearchItem item = new GroupSearchItem(ctx, cursor);
                    item.searchKey = searchKey;
                    // 26: matched on the group's public id
                    if (item.matchType == 26) {
                        // Only exact string equality counts: key "1024" against publicid 1024 sets
                        // the flag, while "102" against 1024 leaves it false even if the row
                        // matched.
                        if (searchKey.equals(
                            String.valueOf(item.publicid))) {
                            publicIdMatch = true;
                        }
                    }
                    searchResult.add(item);
                } while (++count < 3 &&
                    cursor.moveToNext());

                // After three groups, moveToNext succeeds only if a fourth group was returned, and
                // then a 74 footer follows.
                if (count >= 3 && cursor.moveToNext()) {

                    BaseSearchItem footerItem = new BaseSearchItem();
                    footerItem.searchType = 74;
                    searchResult.add(footerItem);

                }
            }
            cursor.close();
        }
        // An all-digit key, with the divider allowed and no exact public id hit, gets a 137 entry
        // carrying the key; with no group hits it comes after a bare 72 header.
        if (canShowDivider && TextUtils.isDigitsOnly(searchKey) && !publicIdMatch) {
            if (searchResult.isEmpty()) {
                BaseSearchItem headerItem = new BaseSearchItem();
                headerItem.searchType = 72;
                searchResult.add(headerItem);
                BaseSearchItem findMoreItem = new BaseSearchItem();
                findMoreItem.searchKey = searchKey;
                findMoreItem.searchType = 137;
                searchResult.add(findMoreItem);
            } else {
                BaseSearchItem findMoreItem = new BaseSearchItem();
                findMoreItem.searchKey = searchKey;
                findMoreItem.searchType = 137;
                // keep the footer entry last
                if (searchResult.get(searchResult.size() - 1).searchType == 74) {
                    // Example: [72, g1, g2, g3, 74] has size 5, so inserting at index 4 gives [72,
                    // g1, g2, g3, 137, 74].
                    searchResult.add(searchResult.size() - 1, findMoreItem);
                } else {
                    searchResult.add(findMoreItem);
                }
            }
        }

        // retList changes only here, after every edit to searchResult is done.
        retList.addAll(searchResult);
    }

    /** Runs the query of groups, at most limit rows. */
    static Cursor groupsCursor(SQLiteDatabase db, String pinyinSearchKey, String searchKeyDualJoin, int limit) {
        // Group names starting with GroupDbUtils.groupNamePrefix are matched through their default
        // display fields instead of the name; these patterns detect such names, the second with a
        // leading "-" for the search_pinyin column.
        String queryPrefix = GroupDbUtils.groupNamePrefix + "%";
        String queryPrefixForLocal =
            "-" + GroupDbUtils.groupNamePrefix + "%";
        // Only the prefix patterns are escaped here; searchKeyDualJoin and pinyinSearchKey are
        // pasted in unchanged, so callers must pass them as complete quoted SQL string literals.
        String queryPrefixDualJoin = DatabaseUtils.sqlEscapeString(queryPrefix);
        String queryPrefixForLocalDualJoin = DatabaseUtils.sqlEscapeString(queryPrefixForLocal);
        // Yields one row per group the user has not quit, joining members (t1), their contact info
        // (t2), the group (t3) and a per-group member count (t4). match_type is the first WHEN
        // that holds, so a group-name hit (20) outranks any member hit. The WHERE repeats exactly
        // the CASE conditions, so each returned row has a non-null match_type.
        String sql =
            " SELECT t1._id, t1.groupid AS groupid, t3.name AS group_name, t3.pinyin1 AS group_pinyin1,  t3.pinyin2 AS group_pinyin2, t3.search_pinyin AS group_search_pinyin, t1.uid AS uid, t1.huanju_id AS huanju_id, t1.remark AS user_group_remark,  t1.remark_pinyin1 AS user_group_remark_pinyin1, t1.remark_pinyin2 AS user_group_remark_pinyin2, t1.search_remark_pinyin AS user_group_search_remark_pinyin,  t2.remark AS user_remark, t2.remark_pinyin1 AS user_remark_pinyin1, t2.remark_pinyin2 AS user_remark_pinyin2, t2.search_remark_pinyin AS user_search_remark_pinyin,  t2.name AS user_name, t2.pinyin1 AS user_name_pinyin1, t2.pinyin2 AS user_name_pinyin2,  t2.search_pinyin AS user_search_pinyin, t3.timestamp AS timestamp, 73 AS type, "
                +
                "( CASE  WHEN (t3.name LIKE %s AND t3.name NOT LIKE %s) OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) THEN 20"
                +
                " WHEN (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) THEN 21"
                +
                " WHEN (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) THEN 22"
                +
                " WHEN t1.remark LIKE %s THEN 23"
                +
                " WHEN t1.search_remark_pinyin LIKE %s THEN 24"
                +
                " WHEN t1.remark_pinyin2 LIKE %s THEN 25"
                +
                " WHEN (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0) THEN 26"
                +
                " WHEN t2.huanju_id LIKE %s THEN 4 WHEN t2.remark LIKE %s THEN 1 WHEN t2.search_remark_pinyin LIKE %s THEN 5 WHEN t2.remark_pinyin2 LIKE %s THEN 8"
                +
                " WHEN t2.name LIKE %s THEN 3 WHEN t2.search_pinyin LIKE %s THEN 7 WHEN t2.pinyin2 LIKE %s THEN 10 END ) AS match_type,  t3.default_display_name as default_display_name, t3.default_display_pinyin1 as default_display_pinyin1, t3.default_display_pinyin2 as default_display_pinyin2, t3.default_display_search_pinyin as default_display_search_pinyin, t3.publicid as publicid, t4.members "
                +
                " FROM group_member AS t1  LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid LEFT JOIN def_groups AS t3 ON t1.groupid = t3.sid  LEFT JOIN ( SELECT count(*) AS members, t5.groupid AS groupid FROM group_member AS t5 GROUP BY t5.groupid ) AS t4 ON t1.groupid = t4.groupid "
                +
                " WHERE ((t3.name LIKE %s AND t3.name NOT LIKE %s)  OR (t3.name LIKE %s AND t3.default_display_name LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s)  OR (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s)  OR t1.remark LIKE %s "
                +
                " OR t1.search_remark_pinyin LIKE %s OR t1.remark_pinyin2 LIKE %s  OR (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0)  OR t2.huanju_id LIKE %s  OR t2.remark LIKE %s OR t2.search_remark_pinyin LIKE %s OR t2.remark_pinyin2 LIKE %s  OR t2.name LIKE %s OR t2.search_pinyin LIKE %s OR t2.pinyin2 LIKE %s) AND t3.quit = 0 GROUP BY t1.groupid "
                +
                " LIMIT " + limit + " ";

        // Arguments fill placeholders strictly by position: 23 for the CASE and the same 23 for
        // the WHERE. Columns named search_* take pinyinSearchKey and the rest searchKeyDualJoin; a
        // new condition needs its argument added at the matching place in both halves.
        sql = String.format(sql,
            searchKeyDualJoin, queryPrefixDualJoin, queryPrefixDualJoin, searchKeyDualJoin,
            pinyinSearchKey, queryPrefixForLocalDualJoin, queryPrefixForLocalDualJoin, pinyinSearchKey,
            searchKeyDualJoin, queryPrefixDualJoin, queryPrefixDualJoin, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,

            searchKeyDualJoin, queryPrefixDualJoin, queryPrefixDualJoin, searchKeyDualJoin,
            pinyinSearchKey, queryPrefixForLocalDualJoin, queryPrefixForLocalDualJoin, pinyinSearchKey,
            searchKeyDualJoin, queryPrefixDualJoin, queryPrefixDualJoin, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin);

        SystemClock.uptimeMillis();
                // The returned cursor is open and belongs to the caller, who must close it.
                return db.rawQuery(sql, null);
    }

    /**
     * Appends the call-log block: an 88 header, up to three SearchResultItem rows each tagged with
     * the key as passed, and a 90 footer only when a fourth row exists. Nothing is added on null
     * retList or db, empty searchKeyDualJoin, a null cursor or no hits.
     */
    public static void queryCalls(List<BaseSearchItem> retList, SQLiteDatabase db, String excludedPhone,
            String searchKey, String pinyinSearchKey, String searchKeyDualJoin) {
        if (retList == null || db == null || TextUtils.isEmpty(searchKeyDualJoin))
            return;
        Cursor cursor = callsCursor(db, pinyinSearchKey, searchKeyDualJoin, 4);
        if (cursor != null) {
            int count = 0;
            if (cursor.moveToFirst()) {
                BaseSearchItem headerItem = new BaseSearchItem();
                headerItem.searchType = 88;
                retList.add(headerItem);
                do {
                    SearchResultItem item = new SearchResultItem(cursor);
                    item.searchKey = searchKey;
                    retList.add(item);
                } while (++count < 3 &&
                    cursor.moveToNext());
                // count reaches 3 only after three rows, so this moveToNext tests for a fourth.
                if (count >= 3 && cursor.moveToNext()) {
                    BaseSearchItem footerItem = new BaseSearchItem();
                    footerItem.searchType = 90;
                    retList.add(footerItem);
                }
            }
            cursor.close();
        }
    }

    /** Runs the query of calls, at most limit rows. */
    static Cursor callsCursor(SQLiteDatabase db, String pinyinSearchKey, String searchKeyDualJoin, int limit) {
        // The first branch covers calls tied to a known user by phone or uid, or to a linked
        // phonebook entry, keeping only each number's or uid's latest call. The second covers
        // calls whose number is no contacts_info phone, matched on phonebook fields and the number
        // only. The outer GROUP BY cb_phone merges the branches to one row per number, ordered by
        // date descending. A bare number hit ranks 14 in the first branch and 19 in the second,
        // and contacts whose phonebook name is in excluded_contacts are dropped from both.
        String sql = "SELECT *  FROM (  "
                + "select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name,  t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, "
                + "t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, t3.head_icon_url AS head_icon_url,  (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, t3.company AS u_company, t2.position AS p_position, t3.post AS u_position, t1.type AS call_type,  t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, 89 AS type, "
                +
                "(CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 "
                +
                "WHEN t3.name LIKE %s THEN 3 WHEN t3.search_pinyin LIKE %s THEN 7 WHEN t3.pinyin2 LIKE %s THEN 10 "
                +
                "WHEN t3.remark LIKE %s THEN 1 WHEN t3.search_remark_pinyin LIKE %s THEN 5 WHEN t3.remark_pinyin2 LIKE %s THEN 8 "
                +
                "WHEN t3.huanju_id LIKE %s THEN 4 "
                +
                "WHEN t1.cb_format_phone LIKE %s THEN 14 "
                +
                "WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 "
                +
                "WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14 "
                +
                "WHEN t3.company LIKE %s THEN 16 WHEN t3.post LIKE %s THEN 18 "
                + "END) AS match_type"
                + ", t3.vip AS vip, t3.vip_expire_date AS vip_expire_date "
                +
                "FROM calls AS t1 "
                +
                "LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid "
                +
                "LEFT JOIN  sub_phonebook AS t2 ON (t1.cb_format_phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id "
                +
                " LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS  t4 ON t4.contact_id=t2.contact_id "
                +
                " WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND   "
                +
                "(t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  "
                +
                "t3.name LIKE %s OR  t3.search_pinyin LIKE %s OR  t3.pinyin2 LIKE %s OR  t3.remark LIKE %s OR  "
                +
                "t3.search_remark_pinyin LIKE %s OR  t3.remark_pinyin2 LIKE %s OR  t3.huanju_id LIKE %s OR  "
                +
                "t3.company LIKE %s OR  t1.cb_format_phone LIKE %s OR  (t3.phone LIKE %s AND t3.show_phone=1) OR  "
                +
                "t2.company LIKE %s OR  t2.position LIKE %s OR  t3.company LIKE %s OR  t3.post LIKE %s)  "
                +
                "AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t2.name) "
                +
                " GROUP BY cb_phone  UNION "
                +
                " select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, "
                +
                "null AS remark, null AS remark_pinyin2, null AS head_icon_url,  t1.cb_format_phone AS cb_phone, null AS gender,  null AS huanju_id, t2.company AS p_company, null AS u_company, t2.position AS p_title, null AS u_position, t1.type AS call_type,  "
                +
                " t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, 89 AS type, "
                + "( CASE  "
                + "WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 "
                + "WHEN t1.cb_format_phone LIKE %s THEN 19 "
                +
                "WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 END) AS match_type, 0 AS vip, 0 AS vip_expire_date "
                +
                "FROM calls AS t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0  WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info WHERE phone IS NOT NULL) AND "
                +
                "(  t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  "
                +
                "t1.cb_format_phone LIKE %s OR  t2.company LIKE %s OR  t2.position LIKE %s)  "
                +
                "AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t2.name) "
                +
                " GROUP BY cb_phone ) GROUP BY cb_phone ORDER BY date DESC "
                + " LIMIT " + limit + " ";
        // 45 positional arguments: 16 for the first CASE, 17 for its WHERE, then 6 and 6 for the
        // second branch. search_pinyin and search_remark_pinyin columns take pinyinSearchKey; all
        // others take searchKeyDualJoin.
        sql = String.format(sql,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin,

            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin,

            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin,

            searchKeyDualJoin, pinyinSearchKey, searchKeyDualJoin,
            searchKeyDualJoin, searchKeyDualJoin, searchKeyDualJoin);

        SystemClock.uptimeMillis();
                // The returned cursor is open and belongs to the caller, who must close it.
                return db.rawQuery(sql, null);
    }

    /**
     * Appends the chat-history block: an 80 header, up to three ChatHistoryItem rows and an 82
     * footer when a fourth chat matched.
     */
    public static void queryMessages(List<BaseSearchItem> retList, SQLiteDatabase db,
            String searchKey) {
        // The full-text query uses the key with spaces inserted by TextSpacingUtils, while each
        // item keeps the key as typed; the emptiness check runs on the spaced form.
        String spacedSearchKey = TextSpacingUtils.insertSpaces(searchKey);
        if (retList == null || db == null || TextUtils.isEmpty(spacedSearchKey))
            return;
        Cursor cursorChatLog = messagesCursor(db, spacedSearchKey, 4);

        if (cursorChatLog != null) {
            int count = 0;
            if (cursorChatLog.moveToFirst()) {
                BaseSearchItem headerItem = new BaseSearchItem();
                headerItem.searchType = 80;
                retList.add(headerItem);
                do {
                    ChatHistoryItem item = new ChatHistoryItem(cursorChatLog);
                    item.searchKey = searchKey;
                    retList.add(item);
                } while (++count < 3 && cursorChatLog.moveToNext());
                if (count >= 3 && cursorChatLog.moveToNext()) {
                    BaseSearchItem footerItem = new BaseSearchItem();

                    footerItem.searchType = 82;
                    retList.add(footerItem);
                }
            }
            cursorChatLog.close();
        }

    }

    /** Runs the query of messages, at most limit rows. */
    static Cursor messagesCursor(SQLiteDatabase db, String spacedSearchKey, int limit) {
        // One " AND t1.chat_id <> n" clause is added per listed type; types {3, 7} give " AND
        // t1.chat_id <> 3 AND t1.chat_id <> 7", and a null list adds nothing.
        StringBuilder msgClause1 = new StringBuilder();

        // leave out the chats listed in MessageUtils.SYSTEM_MESSAGE_TYPES
        if (MessageUtils.SYSTEM_MESSAGE_TYPES != null) {
            for (int chatType : MessageUtils.SYSTEM_MESSAGE_TYPES) {
                msgClause1.append(" AND ").append("t1.chat_id <> " + chatType);
            }
        }

        // Uses SQLite full-text MATCH on the search column, grouped per chat, so each row is one
        // chat, with count holding how many of its messages matched. The second %s receives the
        // exclusion clauses right after the MATCH, and chats are ordered by t1.time descending.
        String sql = "SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid,  "
                + "t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, "
                + "t2.remark as remark, t2.name as username, t3.name as contactname "
                + " FROM search_messages as t1 "
                + " LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid "
                + " LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone "
                + " LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id "
                + " WHERE t1.search MATCH %s %s GROUP BY t1.chat_id "
                + "ORDER BY t1.time DESC LIMIT " + limit + " ";

        // SearchTextUtils strips quotes from the spaced key before it is escaped into a single SQL
        // literal for MATCH.
        String matchKey = SearchTextUtils.stripQuotes(spacedSearchKey);
        SystemClock.uptimeMillis();
        sql = String.format(sql,
            DatabaseUtils.sqlEscapeString(matchKey),
            msgClause1.toString());
                // The returned cursor is open and belongs to the caller, who must close it.
                return db.rawQuery(sql, null);
    }

    /**
     * Appends friend hits through appendCursorResults, passing canShowDivider as its isDefault
     * flag. Only friend rows that are not blocked and whose phone differs from excludedPhone
     * qualify, and a phone hit counts only where show_phone is 1 and type is null or not 1.
     */
    public static void queryFriends(List<BaseSearchItem> retList, SQLiteDatabase db, String excludedPhone,
            String searchKey, String pinyinSearchKey, String searchKeyDualJoin,
            boolean canShowDivider) {
        if (retList == null || db == null || TextUtils.isEmpty(searchKeyDualJoin))
            return;
        // %1$s, %2$s and %3$s are reused by index, so three format arguments fill every
        // placeholder. type is the constant 193 here, so ORDER BY type, match_type sorts purely by
        // match_type: remark hits (1) before huanju_id hits (4) before name pinyin hits (7). LIMIT
        // 4 feeds the "more" check.
        String sql = " SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  "
                +
                "t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, "
                +
                "t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  "
                +
                "t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, "
                +
                "(" + " CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                +
                "WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 "
                +
                "WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 "
                +
                "WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR "
                +
                " t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR "
                +
                " t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  ) "
                + " ORDER BY type, match_type LIMIT 4";
        sql = String.format(sql, searchKeyDualJoin, pinyinSearchKey, excludedPhone);
        // The cursor goes to appendCursorResults, which closes it.
        Cursor cursor = db.rawQuery(sql, null);
        appendCursorResults(retList, cursor, searchKey, canShowDivider);
    }

    /**
     * Appends contact hits through appendCursorResults with isDefault true, so an empty result
     * with a searchable key still yields a header followed by a divider.
     */
    public static void queryContacts(List<BaseSearchItem> retList, SQLiteDatabase db, String excludedPhone,
            String searchKey, String pinyinSearchKey, String searchKeyAddPage) {
        if (retList == null || db == null || TextUtils.isEmpty(searchKeyAddPage))
            return;
        // Branch one takes phonebook rows that are both their raw contact's linked row and its
        // linked primary data row. Branch two takes linked rows with no linked primary data id,
        // one per contact and raw contact. Both join contacts_info by phone and are typed 65.
        // Branch three takes friends typed 193 whose phone is on no linked phonebook row. ORDER BY
        // and LIMIT apply to the whole union, so phonebook rows precede friend-only rows, then
        // lower match_type comes first.
        String sql =
            "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id, "
                + " t1.lookup_key AS lookup_key, t1.phone AS phone,  "
                + "t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  "
                + "(case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, "
                + "(case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, "
                + "t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin,"
                + " t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS"
                + " remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin"
                + " AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE "
                + "%1$s THEN 2 WHEN t1.search_pinyin "
                + "LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1))"
                + " THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.huanju_id LIKE %1$s THEN 4 "
                + "WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 "
                + "END ) AS match_type, "
                + " t2.vip AS vip, t2.vip_expire_date "
                + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                + "WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND"
                + "  t1.linked_primary_data_id = t1.data_id AND  t1.format_phone <> %3$s "
                + "AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR "
                + " (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  "
                + "t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  "
                + "t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR "
                + " t2.company LIKE %1$s OR  t2.post LIKE %1$s) "
                + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te "
                + "WHERE te.contact_name = t1.name) "
                + " UNION ALL "
                + " SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id, "
                + " t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  "
                + "(case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  "
                + "t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, "
                + "t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, "
                + "( CASE  WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE"
                + " %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin "
                + "LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.huanju_id LIKE %1$s THEN 4 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 "
                + "END ) AS match_type, t2.vip AS vip, t2.vip_expire_date AS expire_date "
                + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                + "WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND"
                + "  t1.linked_primary_data_id IS null AND  t1.format_phone <> %3$s "
                + "AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR "
                + " (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  "
                + "t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  "
                + "t2.company LIKE %1$s OR  t2.post LIKE %1$s) "
                + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
                + " GROUP BY contact_id, t1.raw_contact_id "
                + " UNION ALL "
                + " SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  "
                + "t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, "
                + "t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  "
                + "t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, "
                + "( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 "
                + "WHEN t1.huanju_id LIKE %1$s THEN 4 "
                + "WHEN t1.company LIKE %1$s THEN 16 "
                + "WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  "
                + "FROM contacts_info AS t1 WHERE t1.friend = 1 AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) "
                + "AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  "
                + "t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  "
                + "t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type LIMIT 4 ";
        // searchKeyAddPage fills every %1$s, pinyinSearchKey every %2$s and excludedPhone every
        // %3$s.
        sql = String.format(sql, searchKeyAddPage, pinyinSearchKey, excludedPhone);
        SystemClock.uptimeMillis();
        Cursor cursor = db.rawQuery(sql, null);
        // The returned item count is not used here; only retList carries the result.
        appendCursorResults(retList, cursor, searchKey, true);
    }
}
