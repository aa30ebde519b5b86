package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of chat_room_topic_history: chat-room topics the user entered, newest kept per topic.
 */
public class RoomTopicHistoryTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // Entering a topic again in the same category replaces its row, so the newest time is
        // kept. The same topic_id in another category gets its own row.
        db.execSQL("CREATE TABLE chat_room_topic_history("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "topic_id INTEGER,"
                + "category INTEGER DEFAULT 0,"
                + "time INTEGER,"
                + "title TEXT,"
                + "room_type INTEGER,"
                + "online_count INTEGER,"
                + "icon_url TEXT,"
                + "ext TEXT,"
                + "UNIQUE (topic_id, category) ON CONFLICT REPLACE);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
