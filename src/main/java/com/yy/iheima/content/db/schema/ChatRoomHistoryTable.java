/*
 * Defines chat_room_history, keeping one time per room_id and capped at 50 rows by a trigger.
 * Below version 23 it is created; from 23 to 25 it is rebuilt through a temporary table so
 * existing rows get the current definition and trigger.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatRoomHistoryTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_room_history(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "room_id INTEGER UNIQUE ON CONFLICT REPLACE," + "time INTEGER" + ");");

        // Once the count exceeds 50, rows outside the 50 highest _id values are deleted; e.g. the
        // 51st insert removes the lowest _id.
        db.execSQL("CREATE TRIGGER chat_room_history_trig1 AFTER INSERT ON chat_room_history "
                + "WHEN ((SELECT COUNT(*) FROM chat_room_history) > 50) "
                + "BEGIN DELETE FROM chat_room_history WHERE _id NOT IN "
                + "(SELECT _id FROM chat_room_history ORDER BY _id DESC LIMIT 50); END;");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 23) {
            createTable(db);
        } else if (oldVersion < 26) {
            db.execSQL("ALTER TABLE chat_room_history RENAME TO chat_room_history_tmp");
            // The renamed table keeps this trigger name, so it must be dropped before createTable
            // creates it again.
            db.execSQL("DROP TRIGGER IF EXISTS chat_room_history_trig1");
            createTable(db);
            // Copying in ascending _id order keeps the original ids, so the trigger still keeps
            // the newest rows.
            db.execSQL("INSERT INTO chat_room_history(_id,room_id,time) "
                    + "SELECT _id,room_id,time FROM chat_room_history_tmp ORDER BY _id ASC");
            db.execSQL("DROP TABLE IF EXISTS chat_room_history_tmp");
        }
    }
}
