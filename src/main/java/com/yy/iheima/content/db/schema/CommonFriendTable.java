/*
 * Creates the commonfriend table, which stores uid/name and frienduid/friendname pairs with a
 * required state plus an optional timestamp and extra text, and on upgrade creates it only for
 * databases older than version 33.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CommonFriendTable implements BaseColumns {

    public static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE commonfriend"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER NOT NULL,"
                + "name TEXT NOT NULL,"
                + "frienduid INTEGER NOT NULL,"
                + "friendname TEXT NOT NULL,"
                + "state INTEGER NOT NULL,"
                + "timestamp INTEGER,"
                + "extra TEXT);");

    }

    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Databases from version 33 on already have the table, so they are left unchanged.
        if (oldVersion < 33) {
            createTable(database);
        }
    }
}
