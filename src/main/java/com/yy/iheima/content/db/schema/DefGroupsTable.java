package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of def_groups: one row per group the user belongs to, keyed by the group sid.
 */
public class DefGroupsTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE def_groups("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "sid INTEGER NOT NULL UNIQUE, "
                + "timestamp INTEGER, "
                + "admins TEXT, "
                + "private INTEGER DEFAULT 0, "
                + "lasttextmsgts INTEGER, "
                + "role INTEGER DEFAULT 0, "
                + "quit INTEGER DEFAULT 0, "
                + "my_nickname TEXT, "
                + "publicid INTEGER DEFAULT 0, "
                + "search INTEGER DEFAULT 0, "
                + "verify INTEGER DEFAULT 0, "
                + "invite INTEGER DEFAULT 0, "
                + "room_invite INTEGER DEFAULT 0, "
                + "intro TEXT, "
                + "logo_rul TEXT, "
                + "big_logo_url TEXT, "
                + "repute INTEGER DEFAULT 0, "
                + "group_attr INTEGER DEFAULT 0, "
                + "parent_id INTEGER DEFAULT 0, "
                + "pinyin1 TEXT, "
                + "pinyin2 TEXT, "
                + "search_pinyin TEXT, "
                + "favorite_order INTEGER DEFAULT 0, "
                + "default_display_name TEXT, "
                + "default_display_pinyin1 TEXT, "
                + "default_display_pinyin2 TEXT, "
                + "default_display_search_pinyin TEXT"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
