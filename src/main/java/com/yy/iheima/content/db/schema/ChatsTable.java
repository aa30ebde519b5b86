package com.yy.iheima.content.db.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.module.msg.MentionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema and upgrade steps for the chats table, one row per chat, keyed by a unique chat_id.
 */
public class ChatsTable implements BaseColumns {
    /**
     * Column order here matches the CREATE TABLE order, so a projection built from this array
     * reads columns by the same index.
     */
    public static final String[] columns = { "_id", "chat_id", "chat_name",
            "group_hash", "group_timestamp", "group_sid", "group_status",
            "last_active_time", "last_content_id", "last_content",
            "last_sender_uid", "last_content_status", "last_content_type",
            "group_show_name", "msg_top", "new_msg_notify",
            "group_block_media_notify", "send_seq", "receive_seq", "ack_seq",
            "uid", "pinyin1", "pinyin2", "search_pinyin", "unread_at_me",
            "unread_re_me", "unread"// 自 version(38) 开始添加
    };

    public static void createTable(SQLiteDatabase db) {
        // Fresh installs get every column at once; upgradeTable must add the same columns with the
        // same defaults so both paths end with one schema.
        db.execSQL("CREATE TABLE chats("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "chat_id INTEGER NOT NULL UNIQUE,"
                + "chat_name TEXT,"
                + "group_hash INTEGER,"
                + "group_timestamp INTEGER,"
                + "group_sid INTEGER,"
                + "group_status INTEGER,"
                + "last_active_time INTEGER DEFAULT 0,"
                + "last_content_id INTEGER DEFAULT 0,"
                + "last_content TEXT,"
                + "last_sender_uid INTEGER,"
                + "last_content_status INTEGER,"
                + "last_content_type INTEGER,"
                + "group_show_name INTEGER DEFAULT 0, "
                + "msg_top INTEGER DEFAULT 0, "
                + "new_msg_notify INTEGER DEFAULT 0, "
                + "group_block_media_notify INTEGER DEFAULT 0, "
                + "send_seq INTEGER DEFAULT 1, "
                + "receive_seq INTEGER DEFAULT -1, "
                + "ack_seq INTEGER DEFAULT 0, " + "uid INTEGER, "
                + "pinyin1 TEXT, " + "pinyin2 TEXT, " + "search_pinyin TEXT, "
                + "unread_at_me INTEGER DEFAULT 0, "
                + "unread_re_me INTEGER DEFAULT 0, "
                + "unread INTEGER DEFAULT 0 "// 自 38 开始添加
                + ");");
    }

    /**
     * Each step runs when oldVersion predates it, so an old database passes through every later
     * step in order; a step must not re-add a column that an earlier step or version already
     * created.
     */
    public static void upgradeTable(final Context context, SQLiteDatabase db,
            int oldVersion, int newVersion) {
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE chats ADD COLUMN send_seq INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE chats ADD COLUMN receive_seq INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE chats ADD COLUMN ack_seq INTEGER DEFAULT 0");
        }

        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE chats ADD COLUMN uid INTEGER");
            db.execSQL("ALTER TABLE chats ADD COLUMN pinyin1 TEXT");
            db.execSQL("ALTER TABLE chats ADD COLUMN pinyin2 TEXT");
            fillUidAndPinyin(context, db);
        }

        if (oldVersion < 34) {
            db.execSQL("ALTER TABLE chats ADD COLUMN search_pinyin TEXT");
        }

        if (oldVersion < 38) {
            // A version-37 database already has the unread column and its counts, so only the two
            // mention columns are added here; adding unread again would fail as a duplicate
            // column.
            if (oldVersion == 37) {
                db.execSQL("ALTER TABLE chats ADD COLUMN unread_at_me INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE chats ADD COLUMN unread_re_me INTEGER DEFAULT 0");
            } else {
                db.execSQL("ALTER TABLE chats ADD COLUMN unread INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE chats ADD COLUMN unread_at_me INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE chats ADD COLUMN unread_re_me INTEGER DEFAULT 0");
                // Must run after the three ALTERs above, since it writes into those new columns.
                addUnreadCounts(db);
            }
        }

        if (oldVersion < 54) {
            db.execSQL("ALTER TABLE chats ADD COLUMN last_content TEXT");
            db.execSQL("ALTER TABLE chats ADD COLUMN last_sender_uid INTEGER");
            db.execSQL("ALTER TABLE chats ADD COLUMN last_content_status INTEGER");
            // Runs after the ALTERs above so the new last_* columns exist before they are filled.
            addLastContentInfo(db);
        }
    }

    /**
     * Derives uid and the two pinyin forms for every existing chat after the version-22 columns
     * are added.
     */
    private static void fillUidAndPinyin(final Context context,
            SQLiteDatabase db) {
        // Rows are read fully into memory before any UPDATE, so the cursor is closed before the
        // table is written.
        Map<Long, String> map = new HashMap<Long, String>();
        Cursor cursor = db.query("chats", new String[] { "chat_id",
                "chat_name" }, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long chatId = cursor.getLong(0);
                String name = cursor.getString(1);
                map.put(chatId, name);
            }
            cursor.close();
        }

        // An empty table needs no statement compiled, so the method returns early.
        if (map.isEmpty()) {
            // 没有Chats
            return;
        }

        SQLiteStatement stmt = db
                .compileStatement("UPDATE chats SET uid = ?, pinyin1 = ?, pinyin2 = ? "
                        + " WHERE chat_id = ? ");

        for (Map.Entry<Long, String> entry : map.entrySet()) {
            String name = entry.getValue();
            long chatId = entry.getKey();
            int uid = 0;
            // Composite ids keep uid at 0; only plain ids are converted into a uid.
            if (!ChatUtils.isCompositeId(chatId)) {
                uid = ChatUtils.toInt(chatId);
            }

            // Empty or null names store empty strings rather than NULL, because bindString takes a
            // string.
            String pinyin1 = "";
            String pinyin2 = "";
            if (!TextUtils.isEmpty(name)) {
                String[] strArrayPinyin = PinyinUtil.toPinyinArray(context, name);
                pinyin1 = PinyinUtil.toPinyin1(strArrayPinyin);
                pinyin2 = PinyinUtil.toPinyin2(strArrayPinyin);
            }
            stmt.bindLong(1, uid);
            stmt.bindString(2, pinyin1);
            stmt.bindString(3, pinyin2);
            stmt.bindLong(4, entry.getKey());
            stmt.execute();
        }

    }

    /**
     * Rebuilds per-chat unread totals from messages with status 8, summing total_msgs and checking
     * the joined content of those messages for mentions.
     */
    private static void addUnreadCounts(SQLiteDatabase db) {
        List<ContentValues> results = new ArrayList<ContentValues>();
        Cursor cursor = db
                .rawQuery(
                        "SELECT chat_id, sum(total_msgs), group_concat(content) AS unread_format_content "
                                + "FROM messages WHERE status = 8 GROUP BY chat_id",
                        null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("chat_id", cursor.getLong(0));
                    values.put("unread", cursor.getInt(1));
                    String content = cursor.getString(2);
                    // Both flags are 0 or 1 only; the count of mentions is not kept.
                    if (MentionUtils.isSelfMentioned(content)) {
                        values.put("unread_at_me", 1);
                    } else {
                        values.put("unread_at_me", 0);
                    }
                    if (MentionUtils.hasSelfMention(content)) {
                        values.put("unread_re_me", 1);
                    } else {
                        values.put("unread_re_me", 0);
                    }
                    results.add(values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        if (!results.isEmpty()) {
            SQLiteStatement stmt = db
                    .compileStatement("UPDATE chats SET unread = ? ,unread_at_me = ? , unread_re_me = ? "
                            + " WHERE chat_id = ? ");

            for (ContentValues values : results) {
                Long chatId = values.getAsLong("chat_id");
                Integer unread = values.getAsInteger("unread");
                Integer unread_at_me = values
                        .getAsInteger("unread_at_me");
                // Missing values fall back to 0 so binding never gets a null.
                if (unread_at_me == null) {
                    unread_at_me = 0;
                }
                Integer unread_re_me = values
                        .getAsInteger("unread_re_me");
                if (unread_re_me == null) {
                    unread_re_me = 0;
                }
                // Rows lacking a chat id or a count are skipped instead of failing the whole
                // upgrade.
                if (chatId != null && unread != null) {
                    stmt.bindLong(1, unread);
                    stmt.bindLong(2, unread_at_me);
                    stmt.bindLong(3, unread_re_me);
                    stmt.bindLong(4, chatId);
                    stmt.execute();
                }
            }
        }
    }

    /**
     * Copies one message per chat into the last_* columns and last_active_time.
     */
    private static void addLastContentInfo(SQLiteDatabase db) {
        List<ContentValues> results = new ArrayList<ContentValues>();
        Cursor cursor = db
                .rawQuery(
                        "SELECT _id, chat_id, uid, status, content, time FROM messages GROUP BY chat_id "
                                + "ORDER BY _id ASC", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("last_content_id", cursor.getLong(0));
                    values.put("chat_id", cursor.getLong(1));
                    values.put("last_sender_uid", cursor.getInt(2));
                    values.put("last_content_status", cursor.getInt(3));
                    values.put("last_content", cursor.getString(4));
                    long time = cursor.getLong(5);
                    values.put("last_active_time", time);
                    results.add(values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        if (!results.isEmpty()) {
            SQLiteStatement stmt = db
                    .compileStatement("UPDATE chats SET last_content_id = ? ,"
                            + "last_sender_uid = ?, last_content_status = ?,"
                            + "last_content = ?, last_active_time = ? "
                            + " WHERE chat_id = ? ");

            for (ContentValues values : results) {
                Long chatId = values.getAsLong("chat_id");
                Long msgId = values.getAsLong("last_content_id");
                Integer senderId = values
                        .getAsInteger("last_sender_uid");
                Integer contentStatus = values
                        .getAsInteger("last_content_status");
                String content = values.getAsString("last_content");
                Long active = values
                        .getAsLong("last_active_time");
                // A row with any null field, including null content, is skipped, because the bind
                // calls below cannot take null.
                if (chatId == null || msgId == null || contentStatus == null
                        || senderId == null || active == null
                        || content == null) {
                    continue;
                }
                stmt.bindLong(1, msgId);
                stmt.bindLong(2, senderId);
                stmt.bindLong(3, contentStatus);
                stmt.bindString(4, content);
                stmt.bindLong(5, active);
                stmt.bindLong(6, chatId);
                stmt.execute();
            }
        }
    }
}
