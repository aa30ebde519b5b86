package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of the community tables: sns_content (posts), sns_draft (unsent posts) and sns_msgs
 * (notices about posts: likes, comments, forwards).
 */
public class SnsTables implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // post_id is unique with no conflict clause, so inserting a post that is already stored
        // fails; changing a post needs an UPDATE.
        db.execSQL("CREATE TABLE sns_content("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "post_id INTEGER UNIQUE,"
                + "uid INTEGER,"
                + "type INTEGER DEFAULT 0,"
                + "content TEXT,"
                + "timestamp INTEGER,"
                + "status INTEGER DEFAULT 0);");
        // Drafts have no post_id; only _id tells them apart.
        db.execSQL("CREATE TABLE sns_draft("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "type INTEGER DEFAULT 0,"
                + "content TEXT,"
                + "timestamp INTEGER,"
                + "status INTEGER DEFAULT 0);");
        // A notice with the same msg_id, type and op_type replaces the stored one. Unlike
        // kk_sns_msgs, it is not kept per signed-in user.
        db.execSQL("CREATE TABLE sns_msgs("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER NOT NULL,"
                + "type INTEGER NOT NULL,"
                + "op_type INTEGER DEFAULT 0,"
                + "uid INTEGER NOT NULL,"
                + "timestamp INTEGER,"
                + "payload TEXT,"
                + "status INTEGER,"
                + "nick_name TEXT,"
                + "avatar TEXT,"
                + "postid INTEGER,"
                + "ownerid INTEGER,"
                + "UNIQUE (msg_id, type, op_type) ON CONFLICT REPLACE);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
