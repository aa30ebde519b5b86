package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * The table this creates is named messages; its _id column comes from BaseColumns.
 */
public class HistoryMessagesTable implements BaseColumns {

    /**
     * Runs only on a new database. A column added here also needs a step in upgrade, or existing
     * installs never get it.
     */
    public static void createTable(SQLiteDatabase db) {
        // Rows are looked up by chat_id and seq; prev_seq stays -1 until a message is linked to an
        // earlier one, and total_msgs starts at 1 for a single message.
        db.execSQL("CREATE TABLE messages("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id INTEGER NOT NULL,"
                + "uid INTEGER NOT NULL,"
                + "seq INTEGER,"
                + "direction INTEGER,"
                + "status INTEGER,"
                + "content TEXT," // the same with message contents
                + "shared_2 TEXT," // the same with message shared_2
                + "thumb_path TEXT," // the same with message thumb_path
                + "time INTEGER,"
                + "prev_seq INTEGER DEFAULT -1," // used for query real history message
                + "server_seq INTEGER DEFAULT 0," // message server_seq
                + "total_msgs INTEGER DEFAULT 1" // total messages
                + ");");
    }

    /**
     * No schema change has been made since creation, so upgrades leave this table alone.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
