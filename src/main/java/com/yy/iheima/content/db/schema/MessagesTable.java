package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of the messages table: one row per chat message, looked up by chat_id and seq.
 */
public class MessagesTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id INTEGER NOT NULL,"
                + "uid INTEGER NOT NULL,"
                + "seq INTEGER,"
                + "direction INTEGER,"
                + "status INTEGER,"
                + "content TEXT,"
                + "shared_2 TEXT,"
                + "thumb_path TEXT,"
                + "time INTEGER,"
                + "prev_seq INTEGER DEFAULT -1,"
                + "server_seq INTEGER DEFAULT 0,"
                + "total_msgs INTEGER DEFAULT 1"
                + ");");
        db.execSQL("CREATE INDEX messages_chat_index ON messages (chat_id, seq)");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
