/*
 * Defines the calls table for call entries and a composite index over chat_id and cb_format_phone.
 * createTable runs the table statement before the index statement, because the index needs the
 * table to exist.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CallsTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calls("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER DEFAULT 0,"
                + "direction INTEGER,"
                + "date INTEGER," //投表示电话所对应的年 和月的毫秒数
                + "duration INTEGER DEFAULT 0,"
                + "is_read INTEGER DEFAULT 0,"
                + "is_show INTEGER DEFAULT 0,"
                + "end_reason INTEGER,"
                + "uid INTEGER DEFAULT 0,"
                + "chat_id INTEGER DEFAULT 0,"
                + "seq INTEGER DEFAULT 0,"
                + "network INTEGER DEFAULT 0,"
                + "traffic_stat INTEGER DEFAULT 0,"
                + "cb_bill_id TEXT,"
                + "phone TEXT,"
                + "cb_format_phone TEXT "
                + ");");
        
        // The index leads with chat_id, so queries filtering by chat_id, or by chat_id plus
        // cb_format_phone, can seek through it. A query filtering only by cb_format_phone cannot
        // seek through it.
        db.execSQL("CREATE INDEX cb_format_phone_index ON calls (chat_id, cb_format_phone)");
    }
    
    /**
     * Empty, so a database made at an older version keeps its calls table as it is.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
