package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of friendrequestchat: messages left with a friend request, per chat peer.
 */
public class FriendRequestChatTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS friendrequestchat("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_uid INTEGER NOT NULL,"
                + "uid INTEGER NOT NULL,"
                + "left_msg TEXT,"
                + "isRead INTEGER DEFAULT 0"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
