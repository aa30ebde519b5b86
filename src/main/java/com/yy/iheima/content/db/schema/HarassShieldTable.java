package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of harass_shield: calls and room invitations the harassment shield blocked.
 */
public class HarassShieldTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE harass_shield("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "in_call_number TEXT,"
                + "in_call_uid INTEGER,"
                + "room_id INTEGER,"
                + "invite_uid INTEGER,"
                + "expiry INTEGER,"
                + "shield_type INTEGER,"
                + "date INTEGER);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
