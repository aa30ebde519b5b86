/*
 * Creates chat_room_invitation, which stores each invitation's inviter, room, time and status;
 * upgrade leaves the table unchanged.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatRoomInvitationTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db) {
        // There is no unique constraint, so the same inviter and room can appear in several
        // separate rows.
        db.execSQL("CREATE TABLE chat_room_invitation"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "invite_uid INTEGER," // inviter 
                + "room_id INTEGER," // chat room id
                + "time INTEGER," // invite time
                + "status INTEGER" // invite status ( waiting: 0, responded: 1)
                + ");");
    }
    
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
