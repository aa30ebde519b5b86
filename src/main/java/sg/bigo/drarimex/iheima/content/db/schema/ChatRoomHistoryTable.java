/*
 * Creates a table of visited chat rooms, one row per room_id, plus an AFTER INSERT trigger that
 * caps the table's size; upgrade is empty.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatRoomHistoryTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db) {
        // Because room_id replaces on conflict, revisiting a room deletes its old row and inserts
        // one with a larger _id, so the trigger, which ranks by _id and not by time, counts it as
        // newest. Example: with 50 rows, a new room makes COUNT 51 and deletes the smallest _id,
        // while a revisit keeps the count at 50 and deletes nothing.
        db.execSQL("CREATE TABLE chat_room_history"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "room_id INTEGER UNIQUE ON CONFLICT REPLACE," // chat room id
                + "time INTEGER" // visited time (sort by)
                + ");");
        
        // keeps only the newest 50 rows
        db.execSQL("CREATE TRIGGER chat_room_history_trig1 AFTER INSERT ON chat_room_history "
                + "WHEN ((SELECT COUNT(*) FROM chat_room_history) > 50) "
                + "BEGIN DELETE FROM chat_room_history "
                + "WHERE _id NOT IN (SELECT _id FROM chat_room_history ORDER BY _id DESC LIMIT 50); END;");
    }
    
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
