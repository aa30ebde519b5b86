/*
 * Defines the calls table of call records and brings older schemas up to its current columns. For
 * old versions below 17, upgradeTable builds the whole table; otherwise it applies, in order, each
 * ALTER step whose threshold the old version is under.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CallsTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calls(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER DEFAULT 0," + "direction INTEGER," + "date INTEGER,"
                + "duration INTEGER DEFAULT 0," + "is_read INTEGER DEFAULT 0,"
                + "is_show INTEGER DEFAULT 0,"
                + "end_reason INTEGER," + "uid INTEGER DEFAULT 0,"
                + "chat_id INTEGER DEFAULT 0," + "seq INTEGER DEFAULT 0,"
                + "network INTEGER DEFAULT 0," + "traffic_stat INTEGER DEFAULT 0,"
                + "cb_bill_id TEXT," + "phone TEXT," + "cb_format_phone TEXT," + "predict_name TEXT,"
                + "is_predict_name_request INTEGER DEFAULT 0 "  + ");");

        // Queries filtering on chat_id, or on chat_id and cb_format_phone together, can use this
        // index.
        db.execSQL("CREATE INDEX cb_format_phone_index ON calls (chat_id, cb_format_phone)");
    }

    public static void upgradeTable(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (oldVersion < 17) {
            // createTable already includes every later column, so none of the ALTER steps run on
            // this path.
            createTable(db);
        } else {
            if (oldVersion < 25) {
                db.execSQL("ALTER TABLE calls ADD COLUMN is_show INTEGER DEFAULT 0");
            }
            if (oldVersion < 28) {
                db.execSQL("ALTER TABLE calls ADD COLUMN phone TEXT");
                // Fills the new phone column from cb_format_phone for existing rows; e.g. from
                // version 20 all three steps run, from 26 only the last two.
                db.execSQL("UPDATE calls SET phone = calls.cb_format_phone");
            }

            if (oldVersion < 56) {
                db.execSQL("ALTER TABLE calls ADD COLUMN predict_name TEXT");
                db.execSQL("ALTER TABLE calls ADD COLUMN is_predict_name_request INTEGER DEFAULT 0");
            }

        }
    }
}
