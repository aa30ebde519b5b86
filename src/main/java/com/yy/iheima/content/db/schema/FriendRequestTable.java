package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of friendrequest: one row per user who asked to be a friend (or was asked), keyed by uid.
 */
public class FriendRequestTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE friendrequest("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER NOT NULL UNIQUE,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "name TEXT,"
                + "leavemsg TEXT,"
                + "hasHandled INTEGER NOT NULL DEFAULT 0,"
                + "isReaded INTEGER NOT NULL DEFAULT 0,"
                + "hasShown INTEGER DEFAULT 0,"
                + "timestamp INTEGER,"
                + "weight INTEGER DEFAULT 0,"
                + "need_show INTEGER DEFAULT 1,"
                + "extra TEXT,"
                + "source INTEGER DEFAULT 0"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
