/*
 * Defines the chats table, one row per chat_id, holding names, group state, notification settings,
 * sequence counters, unread counts and pinyin search text. createTable builds the full current
 * schema, including showing_type and showing_status. upgrade adds only those two columns to tables
 * created at older versions.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatsTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db) {
        // chat_id is NOT NULL UNIQUE with no ON CONFLICT clause, so by default inserting a
        // duplicate chat_id fails with a constraint error instead of replacing the row.
        db.execSQL("CREATE TABLE chats"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "chat_id INTEGER NOT NULL UNIQUE,"
                + "chat_name TEXT,"
                + "group_hash INTEGER,"
                + "group_timestamp INTEGER,"
                + "group_sid INTEGER,"
                + "group_status INTEGER,"
                + "last_active_time INTEGER DEFAULT 0," // last active time
                + "last_content_id INTEGER,"
                + "last_content_type INTEGER,"
                + "group_show_name INTEGER DEFAULT 0, " // 0: default, 1: show, 2: hide
                + "msg_top INTEGER DEFAULT 0, "
                + "new_msg_notify INTEGER DEFAULT 0, " // 0: default, 1:on, 2:off
                + "group_block_media_notify INTEGER DEFAULT 0, " // 0:on, 1:off
                + "send_seq INTEGER DEFAULT 1, " // message send seq 
                + "receive_seq INTEGER DEFAULT -1, " // message receive seq, -1 when not init or inited with no message
                + "ack_seq INTEGER DEFAULT 0, " // message ack seq
                + "uid INTEGER, " // phonebook uid
                + "pinyin1 TEXT, "
                + "pinyin2 TEXT, "
                + "search_pinyin TEXT, "
                + "unread_at_me INTEGER DEFAULT 0, " // unread '@' message count
                + "unread_re_me INTEGER DEFAULT 0, "
                + "unread INTEGER DEFAULT 0, "
                + "tell_seq INTEGER DEFAULT 0, "
                + "remote_read_seq INTEGER DEFAULT 0, " // remote read seq
                + "showing_type INTEGER DEFAULT 0, "
                + "showing_status INTEGER DEFAULT 0 " +
                ");");
    }
    
    public static void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each check reads only oldVersion, so a jump from version 2 to 7 runs both ALTERs in
        // order; context and newVersion are not read. These must not run on a table made by
        // createTable, which already has both columns, because SQLite rejects adding a duplicate
        // column.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE chats ADD COLUMN showing_type INTEGER DEFAULT 0 ");
        }

        // Example: oldVersion 4 skips the first block and adds only showing_status.
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE chats ADD COLUMN showing_status INTEGER DEFAULT 0 ");
        }
    }
}
