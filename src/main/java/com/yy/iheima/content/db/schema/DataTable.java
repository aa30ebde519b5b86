package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of data: the relation network's typed rows per user (work experience, education, social
 * contacts, relations), data1..data15 holding the fields of each type.
 */
public class DataTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "uid INTEGER,"
                + "data_id INTEGER," + "type INTEGER," + "data1 TEXT," + "data2 TEXT," + "data3 TEXT,"
                + "data4 TEXT," + "data5 TEXT," + "data6 TEXT," + "data7 TEXT," + "data8 TEXT," + "data9 TEXT,"
                + "data10 TEXT," + "data11 TEXT," + "data12 TEXT," + "data13 TEXT," + "data14 TEXT,"
                + "data15 TEXT," + "version INTEGER DEFAULT 0," + "daily_new INTEGER DEFAULT 0" + ");");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_uid_dataid_type ON data(uid,data_id,type)");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
