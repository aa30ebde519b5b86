/*
 * Creates the follows table, one row per unique uid holding follow and fan integers; the upgrade
 * hook changes nothing.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FollowsTable implements BaseColumns {
	public static void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE follows(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "uid INTEGER UNIQUE, " + "follow INTEGER," + "fan INTEGER" + ");");
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
