/*
 * Defines chat_room, one row per room with owner_uid, sid, name, user_count, timestamp and locked,
 * created on upgrade from versions below 24.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatRoomTable implements BaseColumns {
    // 聊聊列表
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_room(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "room_id INTEGER UNIQUE ON CONFLICT REPLACE," + "owner_uid INTEGER,"
                + "sid INTEGER," + "name TEXT," + "user_count INTEGER," + "timestamp INTEGER,"
                + "locked INTEGER" + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 24) {
            createTable(db);
        }
    }

}
