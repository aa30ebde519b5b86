package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of friendrequest, which holds at most one request per uid.
 */
public class FriendRequestTable implements BaseColumns {
	public static void onCreate(SQLiteDatabase db) {

		// uid is UNIQUE and NOT NULL, and type, name, hasHandled and isReaded must be supplied on
		// every insert.
		db.execSQL("CREATE TABLE friendrequest(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "uid INTEGER NOT NULL UNIQUE," + "type"
				+ " INTEGER NOT NULL," + "name TEXT NOT NULL,"
				+ "leavemsg TEXT," + "hasHandled"
				+ " INTEGER NOT NULL," + "isReaded INTEGER NOT NULL,"
				+ "hasShown INTEGER," + "timestamp INTEGER,"
				+ "weight INTEGER DEFAULT 0,"
				+ "need_show INTEGER DEFAULT 1,"
				+ "extra TEXT,"
				+ "source INTEGER "
				+ ");");
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
