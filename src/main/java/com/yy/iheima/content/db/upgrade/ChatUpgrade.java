/*
 * Fills in a missing search_pinyin value for chats rows in batches of at most 2000. migrate
 * selects rows whose search_pinyin is null or empty but whose chat_name is set. It copies every
 * selected column with buildChatValues and adds the value PinyinUtil.searchPinyin gives for the
 * name. insertChats then writes the batch back in one transaction. A full batch of 2000 makes
 * migrate call itself for the next batch, and a shorter one ends the run.
 */
package com.yy.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StepTimer;

import java.util.ArrayList;
import java.util.List;

public class ChatUpgrade {
    private static final String TAG = "ChatUpgradeUtil";

    /**
     * The database comes from DatabaseHelper.getDatabase, so DatabaseHelper.init must run first,
     * and migrate calls it itself. Example: 4500 matching rows give passes of 2000, 2000 and 500,
     * and the 500 pass stops the recursion; with exactly 4000 rows a third pass finds nothing and
     * stops.
     */
    public static void migrate(Context ctx) {
        StepTimer step = new StepTimer(TAG, "db update");
        step.reset();

        List<ContentValues> list = new ArrayList<ContentValues>();
        DatabaseHelper.init(ctx);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String sql = " SELECT  _id, chat_id, chat_name, group_hash, group_timestamp, group_sid, " +
                "group_status, last_active_time, last_content_id, last_content_type, group_show_name, " +
                "msg_top, new_msg_notify, group_block_media_notify, send_seq, receive_seq, ack_seq, " +
                "uid, pinyin1, pinyin2 " +
                " FROM chats" +
                " WHERE (search_pinyin ISNULL OR search_pinyin = '') AND chat_name NOTNULL AND chat_name <> ''" +
                " LIMIT 2000";
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            while (c.moveToNext()) {
                ContentValues contentValues = buildChatValues(c);

                String name = contentValues.getAsString("chat_name");
                String searchPinyin = PinyinUtil.searchPinyin(ctx, name);
                contentValues.put("search_pinyin", searchPinyin);
                list.add(contentValues);
            }
            c.close();
        }
        step.step("rawQuery");

        // An empty result skips the write, and the zero size then also stops the recursion below.
        if (list.size() > 0) {
            insertChats(db, list);
            step.step("update count " + list.size());
        }

        step.end();
        step.reset();

        // If the insert fails, the list is cleared, so a rolled-back pass does not recurse over
        // the same rows.
        if (list.size() == 2000) {
            migrate(ctx);
        }
    }

    /**
     * Writes each values set with CONFLICT_REPLACE, so a row with the same _id is deleted and
     * inserted again, and any chats column not in the SELECT would come back as its default. An
     * exception rolls back the whole batch and is logged.
     */
    private static void insertChats(SQLiteDatabase db, List<ContentValues> list) {
        if (db == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        try {
            db.beginTransaction();
            for (ContentValues group : list) {
                db.insertWithOnConflict("chats", null, group,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            BaseLogger.errorWithThrowable(TAG, TAG + " update failed", e);
            list.clear();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.errorWithThrowable(TAG, TAG + " update failed", e);
            }
        }
    }

    /**
     * Column indices follow the order of the SELECT in migrate, so adding or moving a column there
     * needs the matching index change here.
     */
    private static ContentValues buildChatValues(Cursor c) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", c.getInt(0));
        contentValues.put("chat_id", c.getLong(1));
        contentValues.put("chat_name", c.getString(2));
        contentValues.put("group_hash", c.getLong(3));
        contentValues.put("group_timestamp", c.getLong(4));
        contentValues.put("group_sid", c.getLong(5));
        contentValues.put("group_status", c.getInt(6));
        contentValues.put("last_active_time", c.getLong(7));
        contentValues.put("last_content_id", c.getInt(8));
        contentValues.put("last_content_type", c.getInt(9));
        contentValues.put("group_show_name", c.getInt(10));
        contentValues.put("msg_top", c.getInt(11));
        contentValues.put("new_msg_notify", c.getInt(12));
        contentValues.put("group_block_media_notify", c.getInt(13));
        contentValues.put("send_seq", c.getInt(14));
        contentValues.put("receive_seq", c.getInt(15));
        contentValues.put("ack_seq", c.getInt(16));
        contentValues.put("uid", c.getInt(17));
        contentValues.put("pinyin1", c.getInt(18));
        contentValues.put("pinyin2", c.getInt(19));
        return contentValues;
    }

}
