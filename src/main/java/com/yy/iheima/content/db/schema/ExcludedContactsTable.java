package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of excluded_contacts: phone-book names the user chose to hide from the contact lists.
 */
public class ExcludedContactsTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // Adding a stored name replaces the old row instead of failing, so the name gets a new
        // _id.
        db.execSQL("CREATE TABLE excluded_contacts("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contact_name TEXT UNIQUE ON CONFLICT REPLACE);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
