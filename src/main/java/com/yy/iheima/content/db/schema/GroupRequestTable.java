package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of grouprequest: requests to join a group, and the admin's answer to each.
 */
public class GroupRequestTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE grouprequest("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER NOT NULL, "
                + "name TEXT, "
                + "seqid INTEGER NOT NULL, "
                + "sid INTEGER NOT NULL, "
                + "group_timestamp INTEGER, "
                + "groupname TEXT, "
                + "leavemsg TEXT, "
                + "isReaded INTEGER NOT NULL DEFAULT 0, "
                + "final_option INTEGER NOT NULL DEFAULT 0, "
                + "admin_uid INTEGER NOT NULL DEFAULT 0, "
                + "option_timestamp INTEGER, "
                + "admin_name TEXT, "
                + "group_attr INTEGER DEFAULT 0, "
                + "parent_id INTEGER DEFAULT 0"
                + ");");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
