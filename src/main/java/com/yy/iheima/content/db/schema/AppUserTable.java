/*
 * Defines the app_user table linking an app_id and phone to a uid, and creates it on upgrade from
 * versions below 46.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class AppUserTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // Inserting an app_id and phone pair that already exists replaces the old row instead of
        // failing.
        db.execSQL("CREATE TABLE app_user(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "app_id INTEGER,"
                + "uid INTEGER,"
                + "phone TEXT," + "UNIQUE(app_id,phone) ON CONFLICT REPLACE"+ ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 46) {
            createTable(db);
        }
    }

}
