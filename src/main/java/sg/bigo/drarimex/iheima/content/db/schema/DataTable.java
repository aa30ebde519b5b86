package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of data: generic rows with up to fifteen text slots, keyed by (uid, data_id, type).
 */
public class DataTable implements BaseColumns {
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "uid INTEGER,"
                + "data_id INTEGER," + "type INTEGER," + "data1 TEXT," + "data2 TEXT," + "data3 TEXT,"
                + "data4 TEXT," + "data5 TEXT," + "data6 TEXT," + "data7 TEXT," + "data8 TEXT," + "data9 TEXT,"
                + "data10 TEXT," + "data11 TEXT," + "data12 TEXT," + "data13 TEXT," + "data14 TEXT,"
                + "data15 TEXT," + "version INTEGER DEFAULT 0," + "daily_new INTEGER DEFAULT 0" + ");");

        // The unique index allows only one row per (uid, data_id, type) combination. IF NOT EXISTS
        // lets this statement run again without failing.
        db.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS idx_uid_dataid_type ON %s(%s,%s,%s)", "data", "uid", "data_id", "type"
        ));
    }

    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
