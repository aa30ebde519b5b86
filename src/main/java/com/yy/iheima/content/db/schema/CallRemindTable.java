package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of call_remind: reminders to call a contact at a set time.
 */
public class CallRemindTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // No column is unique, so one contact can have several reminders. contact_id and uid
        // default to 0, so a reminder can carry either, both or neither.
        db.execSQL("CREATE TABLE call_remind("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contact_id INTEGER DEFAULT 0,"
                + "uid INTEGER DEFAULT 0,"
                + "about TEXT,"
                + "remind_time INTEGER,"
                + "head_url TEXT,"
                + "name TEXT,"
                + "phone TEXT);");
    }

    /**
     * Nothing to change so far; a new column needs its ALTER here as well as in createTable.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
