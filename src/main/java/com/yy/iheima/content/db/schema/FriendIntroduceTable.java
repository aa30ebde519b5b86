package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of friendintroduce: users introduced to the current user as possible friends.
 */
public class FriendIntroduceTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS friendintroduce("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER NOT NULL,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "name TEXT,"
                + "leavemsg TEXT,"
                + "hasHandled INTEGER NOT NULL DEFAULT 0,"
                + "isReaded INTEGER NOT NULL DEFAULT 0,"
                + "hasShown INTEGER DEFAULT 0,"
                + "timestamp INTEGER,"
                + "weight INTEGER DEFAULT 0,"
                + "need_show INTEGER DEFAULT 1,"
                + "extra TEXT"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
