/*
 * Moves groups and their members out of the def_groups_tmp table into def_groups and the group
 * member table, then drops the temp table. migrate reads every temp row. buildGroupValues turns
 * each row into a group row with pinyin fields for the name, and buildMemberValues splits its
 * semicolon-separated uid, phone, nickname and flag lists into one member row each. Groups are
 * written directly in database transactions, while members go through the ContentResolver to
 * GroupProvider. The static sInsertGroupsFailed flag is reset at the start of each run and set by
 * insertGroups, and migrate reads it to decide whether the temp table may be dropped.
 */
package com.yy.iheima.content.db.upgrade;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StepTimer;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberUpgrade {
    private static final String TAG = "GroupMemberUpgradeUtil";

    private static boolean sInsertGroupsFailed;

    public static void migrate(Context ctx) {
        StepTimer step = new StepTimer(TAG, "db update");
        step.reset();

        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // upgrade only when the temp table exists
        if (!hasTempTable(db) || db == null) {
            return;
        }

        sInsertGroupsFailed = false;
        List<ContentValues> members = new ArrayList<ContentValues>();
        List<ContentValues> groups = new ArrayList<ContentValues>();

        // query
        Cursor c = db.query("def_groups_tmp", new String[] {
                "_id", "name", "sid", "timestamp", "admins",
                "private", "lasttextmsgts", "role", "my_nickname",
                "favorite_order", "uids", "phones", "nicknames",
                "flags"
        }, null, null, null, null, null);

        if (c != null) {
            while (c.moveToNext()) {
                groups.add(buildGroupValues(ctx, c));

                List<ContentValues> membersValues = buildMemberValues(ctx, c);
                if (membersValues != null && !membersValues.isEmpty())
                    members.addAll(membersValues);

                // Either list reaching 2000 flushes both, groups first. Members can overshoot:
                // with 1990 pending, a group of 30 members makes 2020 before the flush. Both lists
                // are cleared after a flush whether or not the writes succeeded.
                if (groups.size() >= 2000 || members.size() >= 2000) {
                    step.step("query");
                    insertGroups(db, groups);
                    step.step("insert groups count " + groups.size());
                    groups.clear();
                    insertGroupMembers(db, members, ctx);
                    step.step("insert members count " + members.size());
                    members.clear();
                }

            }
            c.close();
        }

        step.step("query");
        // insert to group table
        if (!groups.isEmpty()) {
            insertGroups(db, groups);
        }
        step.step("insert groups count " + groups.size());

        // insert to group member table
        if (!members.isEmpty()) {
            insertGroupMembers(db, members, ctx);
        }

        // delete temp table, but keep it when a group batch failed so the next run retries
        if (sInsertGroupsFailed) {
            return;
        }
        // Reached only when every group batch of this run committed; member inserts through the
        // provider do not affect this.
        db.execSQL("DROP TABLE IF EXISTS def_groups_tmp");

        step.step("insert members count " + members.size());
        step.end();
        step.reset();
    }

    /**
     * Counts sqlite_master entries of type table named def_groups_tmp; count(*) yields exactly one
     * row, so the loop reads at most that row.
     */
    private static boolean hasTempTable(SQLiteDatabase db) {
        boolean hasTable = false;
        if (db != null) {
            String sql = "select count(*) from sqlite_master where type=? and name=?";
            Cursor c = db.rawQuery(sql, new String[] {
                    "table", "def_groups_tmp"
            });
            if (c != null) {
                while (c.moveToNext()) {
                    if (c.getInt(0) > 0) {
                        hasTable = true;
                        break;
                    }
                }
                c.close();
            }
        }
        return hasTable;
    }

    /**
     * Writes all groups in one transaction; CONFLICT_REPLACE overwrites a row with the same key.
     * Any exception rolls back the whole batch, is logged, and keeps the temp table from being dropped.
     */
    private static void insertGroups(SQLiteDatabase db, List<ContentValues> groups) {
        if (db == null) {
            return;
        }
        if (groups == null || groups.isEmpty()) {
            return;
        }

        try {
            db.beginTransaction();
            for (ContentValues group : groups) {
                db.insertWithOnConflict("def_groups", null, group,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            sInsertGroupsFailed = true;
            BaseLogger.errorWithThrowable(TAG,
                    TAG + " insertGroups failed", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.errorWithThrowable(TAG,
                        TAG + " insertGroups failed", e);
            }
        }
    }

    /**
     * Puts the __sql_insert_or_replace__ flag, set to true, into each of the caller's values sets
     * in place, then hands the array to ContentResolver.bulkInsert on
     * GroupProvider.MEMBER_CONTENT_URI. These writes run outside the transactions of insertGroups,
     * and their result is not checked.
     */
    private static void insertGroupMembers(SQLiteDatabase db, List<ContentValues> members,
            Context ctx) {
        if (db == null) {
            return;
        }
        if (members == null || members.isEmpty()) {
            return;
        }

        ContentValues[] membersArray = new ContentValues[members.size()];

        int index = 0;
        for (ContentValues member : members) {
            member.put("__sql_insert_or_replace__", true);
            membersArray[index] = member;
            index++;
        }

        ContentResolver cr = ctx.getContentResolver();
        cr.bulkInsert(GroupProvider.MEMBER_CONTENT_URI, membersArray);
    }

    /**
     * Reads columns 0 to 9 of the query in migrate, while buildMemberValues handles the member
     * columns 10 to 13. The pinyin values are put first and the plain columns after them.
     */
    private static ContentValues buildGroupValues(Context ctx, Cursor c) {

        String name = c.getString(1);
        ContentValues contentValues = buildNamePinyinValues(ctx, name);
        contentValues.put("_id", c.getInt(0));
        contentValues.put("name", name);
        contentValues.put("sid", c.getLong(2));
        contentValues.put("timestamp", c.getLong(3));
        contentValues.put("admins", c.getString(4));
        contentValues.put("private", c.getInt(5));
        contentValues.put("lasttextmsgts", c.getLong(6));
        contentValues.put("role", c.getInt(7));
        contentValues.put("my_nickname", c.getString(8));
        contentValues.put("favorite_order", c.getInt(9));

        return contentValues;
    }

    private static ContentValues buildNamePinyinValues(Context ctx, String name) {
        ContentValues contentValues = new ContentValues();
        String pinyins[] = PinyinUtil.pinyinParts(ctx, name);
        String pinyin1 = PinyinUtil.pinyinFirst(pinyins);
        String pinyin2 = PinyinUtil.pinyinSecond(pinyins);
        String searchPinyin = PinyinUtil.searchPinyin(ctx, name);
        contentValues.put("pinyin1", pinyin1);
        contentValues.put("pinyin2", pinyin2);
        contentValues.put("search_pinyin", searchPinyin);
        return contentValues;
    }

    /**
     * The group key stored for each member is the group's sid (column 2), not its _id. Nicknames
     * come from a JSON object when the nickname column parses as one, and otherwise from a
     * semicolon list matched to the uids by position. Returns an empty list when uids is null or
     * empty.
     */
    private static List<ContentValues> buildMemberValues(Context ctx, Cursor c) {
        List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        int groupId = c.getInt(2);
        String userIds = c.getString(10);
        String huanJuIds = c.getString(11);
        String nickNameString = c.getString(12);
        String userFlagString = c.getString(13);

        JSONObject jsonObj = parseJson(nickNameString);
        boolean useJson = jsonObj != null;

        if (!TextUtils.isEmpty(userIds)) {
            // String.split drops trailing empty parts, so "7;8;" gives two ids. ";7" gives an
            // empty first id that the loop skips but still counts, which keeps positions matched
            // with the phones, nickname and flag lists. Example: uids "7;8;9" with phones "a;b"
            // gives uid 9 an empty huanju_id.
            String userIdArray[] = userIds.split(";");
            String hjidArray[] = huanJuIds != null ? huanJuIds.split(";") : new String[0];
            String nickNameArray[] = null;
            String userFlagArray[] = userFlagString != null ? userFlagString.split(";") : new String[0];

            Map<String, String> jsonNicknameMap = null;

            if (useJson) {
                jsonNicknameMap = parseRemarks(jsonObj);
            } else if (nickNameString != null) {
                nickNameArray = nickNameString.split(";");
            }

            try {
                for (int i = 0; i < userIdArray.length; i++) {
                    if (!TextUtils.isEmpty(userIdArray[i])) {
                        String nickName = null;
                        if (useJson) {
                            // A uid missing from the JSON map yields a null nickname, which is
                            // stored as the remark.
                            nickName = jsonNicknameMap.get(userIdArray[i]);
                        } else if (nickNameArray != null && i < nickNameArray.length) {
                            nickName = nickNameArray[i];
                        }

                        ContentValues contentValues = buildRemarkPinyinValues(ctx, nickName);
                        contentValues.put("groupid", groupId);
                        contentValues.put("uid", userIdArray[i]);
                        // Positions past the end of the id or flag arrays get an empty value.
                        contentValues.put("huanju_id", i < hjidArray.length ? hjidArray[i].trim() : "");
                        contentValues.put("remark", nickName);
                        contentValues.put("flags", i < userFlagArray.length ? userFlagArray[i] : "");
                        contentValuesList.add(contentValues);
                    }
                }
            } catch (SQLException e) {
                BaseLogger.errorWithThrowable("yymeet-database", "bulk insert group member error", e);
            }
        }
        return contentValuesList;
    }

    /**
     * Returns null for a null or empty string, or for text that is not a JSON object, which makes
     * buildMemberValues fall back to the semicolon list.
     */
    private static JSONObject parseJson(String jsonString) {
        JSONObject json = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Expects an object whose "items" array holds uid and remark pairs. optInt gives 0 for a
     * missing or non-numeric uid, and such items are skipped; optString gives an empty remark when
     * it is missing. Example: items [{"uid":5,"remark":"Al"},{"remark":"x"}] give the map
     * {"5":"Al"}. A later item with the same uid overwrites the earlier one.
     */
    private static Map<String, String> parseRemarks(JSONObject json) {
        Map<String, String> remarks = new HashMap<String, String>();

        if (json != null) {
            JSONArray items = json.optJSONArray("items");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        int uid = item.optInt("uid");
                        String remark = item.optString("remark");
                        if (uid != 0) {
                            remarks.put(String.valueOf(uid), remark);
                        }
                    }
                }
            }
        }

        return remarks;
    }

    /**
     * Derives the member's remark pinyin fields the same way buildNamePinyinValues does for a
     * group name, from PinyinUtil.pinyinParts, pinyinFirst, pinyinSecond and searchPinyin; remark
     * may be null here.
     */
    private static ContentValues buildRemarkPinyinValues(Context ctx, String remark) {
        ContentValues cv = new ContentValues();
        String[] names = PinyinUtil.pinyinParts(ctx, remark);

        String t9 = PinyinUtil.pinyinFirst(names);
        String pinyin = PinyinUtil.pinyinSecond(names);
        String searchPinyin = PinyinUtil.searchPinyin(ctx, remark);

        cv.put("remark_pinyin1", t9);
        cv.put("remark_pinyin2", pinyin);
        cv.put("search_remark_pinyin", searchPinyin);
        return cv;
    }
}
