package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatRoomTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db){
        // room_id replaces on conflict, so storing a room again overwrites its earlier row.
        db.execSQL("CREATE TABLE chat_room"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "room_id INTEGER UNIQUE ON CONFLICT REPLACE," // chat room id
                + "owner_uid INTEGER," // chat room owner uid 
                + "sid INTEGER," // chat room owner sid 
                + "name TEXT," //chat room name
                + "user_count INTEGER," //chat room user count
                + "timestamp INTEGER," //timestamp of chat room user list
                + "locked INTEGER" //chat room user list locked
                + ");");
    }
    
    /**
     * No schema change has been made, so nothing is done.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        
    }
}
