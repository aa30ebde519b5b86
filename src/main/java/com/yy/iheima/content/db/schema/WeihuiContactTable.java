/*
 * Drops the weihui_contact table, if present, only when upgrading from exactly version 19; every
 * other old version leaves the database unchanged.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

@Deprecated
public class WeihuiContactTable implements BaseColumns {

    public static void upgradeTable(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {
        if ((oldVersion >= 19) && (oldVersion < 20)) {
            database.execSQL("DROP TABLE IF EXISTS weihui_contact");
        }
    }
}
