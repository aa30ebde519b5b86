package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of serverhistorymessages: chat messages pulled back from the server's history.
 */
public class ServerHistoryMessagesTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // Only _id is unique, so keeping each message once is up to the code that inserts it.
        db.execSQL("CREATE TABLE serverhistorymessages("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id INTEGER NOT NULL,"
                + "uid INTEGER NOT NULL,"
                + "seq INTEGER,"
                + "direction INTEGER,"
                + "status INTEGER,"
                + "content TEXT,"
                + "path TEXT,"
                + "thumb_path TEXT,"
                + "time INTEGER"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
