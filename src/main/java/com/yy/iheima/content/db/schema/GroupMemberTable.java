package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of group_member: one row per member of a group, with the member's remark in that group.
 */
public class GroupMemberTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE group_member("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER, "
                + "groupid INTEGER, "
                + "remark TEXT, "
                + "remark_pinyin1 TEXT, "
                + "remark_pinyin2 TEXT, "
                + "search_remark_pinyin TEXT, "
                + "huanju_id TEXT, "
                + "flags INTEGER DEFAULT 0, "
                + "UNIQUE (groupid, uid) ON CONFLICT REPLACE"
                + ");");
        db.execSQL("CREATE INDEX group_member_group_index ON group_member (groupid)");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
