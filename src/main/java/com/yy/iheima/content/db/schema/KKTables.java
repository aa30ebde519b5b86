package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of the kk community tables: kkmessages, kkchats, kkuser_info and kk_sns_msgs.
 */
public class KKTables implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // The unique key has no conflict clause, so inserting a message with the same chatId, seq
        // and server_seq fails unless the insert asks for its own conflict handling.
        db.execSQL("CREATE TABLE kkmessages ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER, "
                + "chatId INTEGER, "
                + "direction INTEGER, "
                + "content TEXT, "
                + "time INTEGER, "
                + "status INTEGER, "
                + "seq INTEGER, "
                + "prev_seq INTEGER, "
                + "server_seq INTEGER, "
                + "total_msgs INTEGER, "
                + "UNIQUE (chatId, seq, server_seq));");
        // chat_id is unique, so there is one kkchats row per chat.
        db.execSQL("CREATE TABLE kkchats ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "chat_id INTEGER UNIQUE, "
                + "last_msg_id INTEGER, "
                + "last_time INTEGER, "
                + "unread INTEGER DEFAULT 0);");
        // Until a row is updated, relation holds -1 and version holds 0.
        db.execSQL("CREATE TABLE kkuser_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER UNIQUE, "
                + "head_icon_url TEXT, "
                + "head_icon_url_big TEXT, "
                + "gender TEXT, "
                + "birthday TEXT, "
                + "nick_name TEXT, "
                + "city TEXT, "
                + "hometown TEXT, "
                + "version INTEGER DEFAULT 0, "
                + "relation INTEGER DEFAULT -1);");
        // The avatar column is spelled avarter here and avatar in sns_msgs; queries must use the
        // spelling of each table.
        db.execSQL("CREATE TABLE kk_sns_msgs ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER NOT NULL,"
                + "type INTEGER NOT NULL,"
                + "op_type INTEGER DEFAULT 0,"
                + "uid INTEGER NOT NULL,"
                + "timestamp INTEGER,"
                + "payload TEXT,"
                + "status INTEGER,"
                + "nick_name TEXT,"
                + "avarter TEXT,"
                + "postid INTEGER,"
                + "ownerid INTEGER,"
                + "current_uid INTEGER,"
                + "followed_unread_count INTEGER);");
        // current_uid is part of the key, so the same notice is kept once for each signed-in user.
        // SQLite treats NULLs as distinct, so rows with a null current_uid never collide. Unlike
        // sns_msgs, this index has no REPLACE.
        db.execSQL("CREATE UNIQUE INDEX idx_kk_sns_msgid_type ON kk_sns_msgs(msg_id,type,op_type,current_uid)");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
