package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of kkmessages. A message is identified by the combination of chatId, seq and server_seq.
 */
public class MessagesTable implements BaseColumns {
    public static final String TAG = MessagesTable.class.getSimpleName();

    public static void onCreate(SQLiteDatabase db) {
        // There are fourteen placeholders, and their order must match the argument list: the
        // table, eleven columns, then the three UNIQUE columns.
        db.execSQL(String.format(
                "CREATE TABLE %s (" +
                "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "%s INTEGER, " + // uid
                "%s INTEGER, " + // chat id
                "%s INTEGER, " + // direction
                "%s TEXT, " + // content
                "%s INTEGER, " + // time
                "%s INTEGER, " + // status
                "%s INTEGER, " + // message seq
                "%s INTEGER, " + // prev seq
                "%s INTEGER, " + // server seq
                "%s INTEGER, " + // total messages
                "UNIQUE( %s , %s , %s ) ); ",

                "kkmessages",
                _ID, // PK
                "uid",
                "chatId",
                "direction",
                "content",
                "time",
                "status",
                "seq",
                "prev_seq",
                "server_seq",
                "total_msgs",
                "chatId",
                "seq",
                "server_seq"
        ));
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Installs older than 55 get the table here. Without IF NOT EXISTS, running this on a
        // database that already has the table throws.
        if (oldVersion < 55) {
            onCreate(db);
        }
    }
}
