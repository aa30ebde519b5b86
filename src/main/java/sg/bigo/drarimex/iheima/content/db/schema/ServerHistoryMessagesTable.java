/*
 * Creates the serverhistorymessages table, which stores messages per chat and user with seq,
 * direction, status, content, path, thumb_path and time; upgrade leaves it unchanged.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ServerHistoryMessagesTable implements BaseColumns {

    public static void createTable(SQLiteDatabase db) {
        // chat_id and uid are NOT NULL, so each insert must supply both. There is no unique key,
        // so the same seq can be stored more than once.
        db.execSQL("CREATE TABLE serverhistorymessages("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id INTEGER NOT NULL,"
                + "uid INTEGER NOT NULL,"
                + "seq INTEGER,"
                + "direction INTEGER,"
                + "status INTEGER,"
                + "content TEXT,"
                + "path TEXT,"
                + "thumb_path TEXT,"
                + "time INTEGER"
                + ");");
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
