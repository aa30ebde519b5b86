/*
 * Moves group data out of the def_groups_tmp table: each of its rows becomes one def_groups row
 * plus one member row for each non-empty uid it lists. upgrade reads the temp table with a cursor
 * and turns each row into group values with buildGroupValues and member values with
 * buildMemberValues. It flushes both lists whenever either reaches 2000 entries. Groups are
 * written straight to the database in one transaction, while members go through the GroupProvider
 * content resolver as a bulk insert. The temp table is dropped only after the final flush.
 */
package sg.bigo.drarimex.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PerfTimer;
import sg.bigo.drarimex.iheima.util.PinyinUtil;

public class GroupMemberUpgrade {

    private static final String TAG = "GroupMemberUpgradeUtil";

    // moves rows of def_groups_tmp into def_groups and the group members, then drops def_groups_tmp
    public static void upgrade(Context context) {
        PerfTimer timer = new PerfTimer(TAG, "db update");
        timer.start();
        DatabaseHelper.init(context);
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase();
        // hasTempTable returns false for a null database, so a missing database or a missing
        // def_groups_tmp skips the whole migration.
        if (!hasTempTable(sqLiteDatabase) || sqLiteDatabase == null){
            return;
        }

        List<ContentValues> memberValues = new ArrayList<ContentValues>();
        List<ContentValues> groupValues = new ArrayList<ContentValues>();
        // This projection's order fixes the indexes read later: buildGroupValues uses 0–9 and
        // buildMemberValues uses 2 and 10–13, so moving a column means updating both.
        Cursor cursor = sqLiteDatabase.query("def_groups_tmp",
                new String[]{"_id", "name", "sid", "timestamp", "admins", "private", "lasttextmsgts", "role",
                "my_nickname", "favorite_order", "uids", "phones", "nicknames", "flags"}, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues values = buildGroupValues(context, cursor);
                groupValues.add(values);

                List<ContentValues> members = buildMemberValues(context, cursor);
                if (members != null && !members.isEmpty()) {
                    memberValues.addAll(members);
                }
                // A flush keeps memory bounded; groups are written before members, and both lists
                // are cleared so the next chunk starts empty.
                if (groupValues.size() >= 2000 || memberValues.size() >= 2000) {
                    timer.mark("query");
                    insertGroups(sqLiteDatabase, groupValues);
                    timer.mark("insert groups count " + groupValues.size());
                    groupValues.clear();
                    insertMembers(sqLiteDatabase, memberValues, context);
                    timer.mark("insert members count " + memberValues.size());
                    memberValues.clear();
                }
            }
            cursor.close();
        }
        timer.mark("query");

        // On an empty temp table both lists stay empty and nothing is inserted, but the table is
        // still dropped below.
        if (!groupValues.isEmpty()) {
            insertGroups(sqLiteDatabase, groupValues);
        }
        timer.mark("insert groups count " + groupValues.size());

        if (!memberValues.isEmpty()) {
            insertMembers(sqLiteDatabase, memberValues, context);
        }
        // The drop runs only after the inserts return, so if one throws, the temp table survives
        // and the next upgrade call processes it again; CONFLICT_REPLACE then replaces def_groups
        // rows that clash with ones already copied.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS def_groups_tmp");
        timer.mark("insert members count " + memberValues.size());
        timer.stop();
        timer.start();
    }

    /**
     * count(*) yields a single row, so the loop reads at most one value; a null database or cursor
     * gives false.
     */
    private static boolean hasTempTable(SQLiteDatabase sqLiteDatabase){
        boolean result = false;
        if (sqLiteDatabase != null) {
            Cursor cursor = sqLiteDatabase.rawQuery("select count(*) from sqlite_master where type=? and name=?", new String[]{"table", "def_groups_tmp"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        result = true;
                        break;
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * One transaction covers the whole batch; CONFLICT_REPLACE replaces any existing def_groups
     * row the new one clashes with, and a null or empty list does nothing.
     */
    private static void insertGroups(SQLiteDatabase sqLiteDatabase, List<ContentValues> contentValueses){
        if (sqLiteDatabase == null) {
            return;
        }
        if (contentValueses != null && !contentValueses.isEmpty()) {
            sqLiteDatabase.beginTransaction();
            for (ContentValues values : contentValueses) {
                sqLiteDatabase.insertWithOnConflict("def_groups", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Each ContentValues gets __sql_insert_or_replace__ set to true in place before bulkInsert, so
     * the caller's list holds the tagged rows until it is cleared.
     */
    private static void insertMembers(SQLiteDatabase sqLiteDatabase, List<ContentValues> contentValueses, Context context) {
        if (sqLiteDatabase == null) {
            return;
        }
        if (contentValueses != null && !contentValueses.isEmpty()) {
            int count = 0;
            ContentValues[] values = new ContentValues[contentValueses.size()];
            for (ContentValues value : contentValueses) {
                value.put("__sql_insert_or_replace__", true);
                values[count++] = value;
            }
            context.getContentResolver().bulkInsert(GroupProvider.GROUP_USER_URI, values);
        }

    }

    /**
     * Starts from the pinyin values of the group name, then adds the group columns read by index
     * 0–9 of the upgrade query.
     */
    private static ContentValues buildGroupValues(Context context, Cursor cursor) {
        ContentValues values;
        String groupName = cursor.getString(1);
        values = buildPinyinValues(context, groupName);
        //GROUP INFO
        values.put("_id", cursor.getInt(0));
        values.put("name", groupName);
        values.put("sid", cursor.getLong(2));
        values.put("timestamp", cursor.getLong(3));
        values.put("admins", cursor.getString(4));
        values.put("private", cursor.getInt(5));
        values.put("lasttextmsgts", cursor.getLong(6));
        values.put("role", cursor.getInt(7));
        values.put("my_nickname", cursor.getString(8));
        values.put("favorite_order", cursor.getInt(9));
        return values;
    }

    private static ContentValues buildPinyinValues(Context context, String src) {
        ContentValues contentValues = new ContentValues();
        String[] pinyin = PinyinUtil.getPinyinArray(context, src);
        String pinyin1 = PinyinUtil.getPinyin1(pinyin);
        String pinyin2 = PinyinUtil.getPinyin2(pinyin);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, src);
        contentValues.put("pinyin1", pinyin1);
        contentValues.put("pinyin2", pinyin2);
        contentValues.put("search_pinyin", searchPinyin);
        return contentValues;
    }

    /**
     * Each non-empty uid at position j of the ';'-separated uids becomes one row. Its groupid
     * comes from column 2 of the query, which is sid. Remarks are either a JSON object looked up
     * by uid or a ';' list read by position. Null or empty uids give an empty list.
     */
    private static List<ContentValues> buildMemberValues(Context context, Cursor cursor) {
        List<ContentValues> member = new ArrayList<ContentValues>();
        int groupId = cursor.getInt(2);
        String uids = cursor.getString(10);
        String huanjuIds = cursor.getString(11);
        String remarks = cursor.getString(12);
        String flags = cursor.getString(13);
        
        JSONObject remarkJsonObject = parseJson(remarks);
        // Remarks text that parses as a JSON object selects the uid lookup; empty or unparsable
        // text falls back to positional splitting.
        boolean isNewRemark = (remarkJsonObject != null);
        if (!TextUtils.isEmpty(uids)) {
            // String.split drops trailing empty strings, but a middle gap such as "11;;22" keeps
            // an empty entry, which is skipped below without shifting the later indexes.
            String[] uidArr = uids.split(";");
            // Phones and flags are split by ';' and read at the same index as uids; positions past
            // their end get an empty value.
            String[] huanjuIdArr = huanjuIds != null ? huanjuIds.split(";") : new String[0];
            String[] remarkArr = null;
            String[] flagArr = flags != null ? flags.split(";") : new String[0];
            Map<String, String> remarkMap = null;
            if (isNewRemark) {
                remarkMap = parseRemarkMap(remarkJsonObject);
            } else if (remarks != null) {
                remarkArr = remarks.split(";");
            }
            try {
                String uid;
                for (int j = 0; j < uidArr.length; j++) {
                    uid = uidArr[j];
                    if (!TextUtils.isEmpty(uid)) {
                        String remark = null;
                        if (isNewRemark) {
                            remark = remarkMap.get(uid);
                        } else {
                            // Example: uids "11;22;33" with remarks "a;b" gives uid 33 a null
                            // remark, since index 2 is past the end of remarkArr.
                            if (remarkArr != null && j < remarkArr.length) {
                                remark = remarkArr[j];
                            }
                        }
                        ContentValues values = buildRemarkPinyinValues(context, remark);
                        values.put("groupid", groupId);
                        values.put("uid", uid);
                        // The phone value is trimmed, while the flag value is stored as split.
                        values.put("huanju_id", j < huanjuIdArr.length ? huanjuIdArr[j].trim() : "");
                        values.put("remark", remark);
                        values.put("flags", j < flagArr.length ? flagArr[j] : "");
                        member.add(values);
                    }
                }
                
            } catch (SQLException e) {
                LevelLogUtil.errorWithThrowable("xhalo-database", "bulk insert group member error", e);
            }
        }
        return member;
    }

    /**
     * Returns null for empty text and for text that is not a JSON object; the parse exception is
     * only printed.
     */
    private static JSONObject parseJson(String remark) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(remark)) {
            try {
                json = new JSONObject(remark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
    
    /**
     * Example: {"items":[{"uid":7,"remark":"x"},{"remark":"y"}]} maps "7" to "x" and drops the
     * second item, because optInt gives 0 for a missing uid. A later item with the same uid
     * overwrites an earlier one.
     */
    private static Map<String, String> parseRemarkMap(JSONObject json) {
        Map<String, String> remarkMap = new HashMap<String, String>();
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject result = null;
                int uid;
                String remark;
                for (int i = 0; i < jsonArray.length(); i++) {
                    result = jsonArray.optJSONObject(i);
                    if (result != null) {
                        uid = result.optInt("uid");
                        remark = result.optString("remark");
                        if (uid != 0) {
                            remarkMap.put(String.valueOf(uid), remark);
                        }
                    }
                }
            }
        }
        return remarkMap;
    }
    
    /**
     * Uses the same derivation as buildPinyinValues, stored under the remark column names of
     * member rows.
     */
    private static ContentValues buildRemarkPinyinValues(Context context, String src) {
        ContentValues contentValues = new ContentValues();
        String[] pinyin = PinyinUtil.getPinyinArray(context, src);
        String pinyin1 = PinyinUtil.getPinyin1(pinyin);
        String pinyin2 = PinyinUtil.getPinyin2(pinyin);
        String searchPinyin = PinyinUtil.getSearchPinyin(context, src);
        //groupuser
        contentValues.put("remark_pinyin1", pinyin1);
        contentValues.put("remark_pinyin2", pinyin2);
        contentValues.put("search_remark_pinyin", searchPinyin);
        return contentValues;
    }

}
