package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of friendintroduce. Unlike friendrequest, uid is not unique here.
 */
public class FriendIntroduceTable implements BaseColumns {

	public static void onCreate(SQLiteDatabase db) {

		// IF NOT EXISTS means calling this again on an existing database does nothing.
		db.execSQL("CREATE TABLE IF NOT EXISTS friendintroduce(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "uid INTEGER NOT NULL," + "type INTEGER NOT NULL,"
				+ "name TEXT NOT NULL," + "leavemsg TEXT,"
				+ "hasHandled INTEGER NOT NULL," + "isReaded"
				+ " INTEGER NOT NULL," + "hasShown INTEGER,"
				+ "timestamp INTEGER,"
				+ "weight INTEGER DEFAULT 0,"
				+ "need_show INTEGER DEFAULT 1," + "extra TEXT"
				+ ");");
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
