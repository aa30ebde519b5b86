package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of phone_mark: the user's own marks (remarks) on phone numbers, with when they were set.
 */
public class PhoneMarkTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // There is one mark per formatted number, and a new mark replaces the old row. Numbers
        // must be formatted the same way each time, or they count as different keys.
        db.execSQL("CREATE TABLE phone_mark("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "format_phone TEXT UNIQUE ON CONFLICT REPLACE,"
                + "remark TEXT,"
                + "time_stamp INTEGER);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
