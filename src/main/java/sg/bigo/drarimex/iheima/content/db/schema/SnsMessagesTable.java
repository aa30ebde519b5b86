/*
 * Creates kk_sns_msgs together with its unique index, and upgrade builds both for databases older
 * than version 7. createTable calls createIndex after the table statement, since the index needs
 * the table.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SnsMessagesTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kk_sns_msgs" + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "msg_id INTEGER NOT NULL," +
                "type INTERGER NOT NULL," +
                "op_type INTEGER DEFAULT 0," +
                "uid INTEGER NOT NULL," +
                "timestamp INTEGER," +
                "payload TEXT," +
                "status INTERGER," +
                "nick_name TEXT," +
                "avarter TEXT," +
                "postid INTEGER," +
                "ownerid INTEGER," +
                "current_uid INTEGER," + "followed_unread_count INTEGER" +
                ");");

        createIndex(db);
    }

    private static void createIndex(SQLiteDatabase db) {
        // The unique index has no conflict clause, so an insert whose msg_id, type, op_type and
        // current_uid all match an existing row fails, unless the insert names its own conflict
        // handling.
        db.execSQL(String.format("CREATE UNIQUE INDEX idx_kk_sns_msgid_type ON %s(%s,%s,%s,%s)",
                "kk_sns_msgs", "msg_id", "type",
                "op_type", "current_uid"));
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // createTable has no IF NOT EXISTS, so this assumes the table is absent below version 7.
        if (oldVersion < 7) {
            createTable(db);
        }
    }
}
