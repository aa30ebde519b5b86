package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of friendrequestchat. Neither chat_uid nor uid is unique, so one pair can have many rows.
 */
public class FriendRequestChatTable implements BaseColumns {

	public static void onCreate(SQLiteDatabase db) {

		// Safe to repeat because of IF NOT EXISTS.
		db.execSQL("CREATE TABLE IF NOT EXISTS friendrequestchat(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "chat_uid INTEGER NOT NULL," + "uid"
				+ " INTEGER NOT NULL," + "left_msg TEXT,"
				+ "isRead INTEGER DEFAULT 0"
				+ ");");
	}


	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
