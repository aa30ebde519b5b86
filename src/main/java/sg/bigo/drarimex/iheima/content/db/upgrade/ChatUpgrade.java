/*
 * Each call to upgrade reads up to 2000 rows from chats whose search_pinyin is empty, copies every
 * selected column into ContentValues through toContentValues, and adds a search_pinyin built from
 * chat_name. It then writes the batch back through saveValues in one transaction, calls itself
 * again if the batch was full, and gets the database from DatabaseHelper on every pass. Rows
 * rewritten with a non-empty search_pinyin no longer match the WHERE, so each pass sees the next
 * rows still waiting.
 */
package sg.bigo.drarimex.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.PerfTimer;
import sg.bigo.drarimex.iheima.util.PinyinUtil;

/**
 * Fills search_pinyin on chats that have a chat_name but no search pinyin yet, in batches of 2000.
 */
public class ChatUpgrade {
    public static void upgrade(Context context) {
        // Each pass, including a recursive one, makes its own timer, so the recorded times cover
        // one batch only.
        PerfTimer timer = new PerfTimer("ChatUpgradeUtil", "db update");
        timer.start();
        List<ContentValues> update_values = new ArrayList<>();
        // prepare is called before getDatabase on every pass, recursive ones too.
        DatabaseHelper.prepare(context);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String query = " " +
                "SELECT " +
                " _id, " +
                "chat_id, " +
                "chat_name, " +
                "group_hash, " +
                "group_timestamp, " +
                "group_sid, " +
                "group_status, " +
                "last_active_time, " +
                "last_content_id, " +
                "last_content_type, " +
                "group_show_name, " +
                "msg_top, " +
                "new_msg_notify, " +
                "group_block_media_notify, " +
                "send_seq, " +
                "receive_seq, " +
                "ack_seq, " +
                "uid, " +
                "pinyin1, " +
                "pinyin2 " +
                " FROM chats" +
                " WHERE (search_pinyin ISNULL OR search_pinyin = '') AND chat_name NOTNULL AND chat_name <> '' " +
                "LIMIT 2000";
        // The query has no placeholders, so no selection arguments are passed.
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            // Every selected column is copied back because CONFLICT_REPLACE rewrites the whole
            // row, and columns left out would take their defaults.
            while (cursor.moveToNext()) {
                ContentValues values = toContentValues(cursor);
                // The pinyin comes from the chat_name just copied into values, so the name and
                // search_pinyin written back come from the same row read.
                values.put("search_pinyin", PinyinUtil.toSearchPinyin(context, values.getAsString("chat_name")));
                update_values.add(values);
            }
            cursor.close();
        }

        timer.record("rawQuery");

        // Nothing is written for an empty batch, and a batch below 2000 also ends the recursion.
        if (update_values.size() > 0) {
            saveValues(db, update_values);
            timer.record("update count " + update_values.size());
        }

        timer.stop();

        timer.start();
        // a full batch means more rows may still be waiting
        if (update_values.size() == 2000) {
            // Each full batch adds one pass. For example, 4500 waiting rows give batches of 2000,
            // 2000 and 500, and the 500-row pass ends the recursion.
            upgrade(context);
        }
    }

    private static void saveValues(SQLiteDatabase db, List<ContentValues> values) {
        if (db == null || values == null || values.isEmpty()) {
            return;
        }

        // The whole batch commits together in one transaction.
        db.beginTransaction();
        for (ContentValues value : values) {
            // Each value carries the row's own _id, so REPLACE overwrites the row that was read
            // rather than adding a new one.
            db.insertWithOnConflict("chats", null, value, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Positions follow the SELECT in upgrade, one getter per selected column, in the same order.
     */
    private static ContentValues toContentValues(Cursor cursor) {
        // i advances once per getter, so adding, removing or reordering a column in the SELECT
        // shifts every later read unless the same change is made here.
        int i = 0;
        ContentValues values = new ContentValues();
        values.put("_id", cursor.getInt(i++));
        values.put("chat_id", cursor.getLong(i++));
        values.put("chat_name", cursor.getString(i++));
        values.put("group_hash", cursor.getLong(i++));
        values.put("group_timestamp", cursor.getLong(i++));
        values.put("group_sid", cursor.getLong(i++));
        values.put("group_status", cursor.getInt(i++));
        values.put("last_active_time", cursor.getLong(i++));
        values.put("last_content_id", cursor.getInt(i++));
        values.put("last_content_type", cursor.getInt(i++));
        values.put("group_show_name", cursor.getInt(i++));
        values.put("msg_top", cursor.getInt(i++));
        values.put("new_msg_notify", cursor.getInt(i++));
        values.put("group_block_media_notify", cursor.getInt(i++));
        values.put("send_seq", cursor.getInt(i++));
        values.put("receive_seq", cursor.getInt(i++));
        values.put("ack_seq", cursor.getInt(i++));
        values.put("uid", cursor.getInt(i++));
        values.put("pinyin1", cursor.getString(i++));
        values.put("pinyin2", cursor.getString(i++));
        return values;
    }
}
