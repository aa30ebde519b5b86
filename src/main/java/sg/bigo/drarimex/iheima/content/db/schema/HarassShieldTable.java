package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Schema of harass_shield. Nothing is unique, so repeated entries are kept.
 */
public class HarassShieldTable implements BaseColumns{
	
	public static void onCreate(SQLiteDatabase db) {
		LevelLogUtil.debug("HarassShieldTable", "onCreate");
		
		db.execSQL("CREATE TABLE harass_shield(" + 
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"in_call_number TEXT," +
				"in_call_uid INTEGER," + 
				"room_id INTEGER," +
				"invite_uid INTEGER," +
				"expiry INTEGER," + 
				"shield_type INTEGER," + 
				"date INTEGER);");
	}
	
	
	/**
	 * Only logs the version numbers and changes nothing.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LevelLogUtil.debug("HarassShieldTable", "onUpgrade oldVersion=" + oldVersion + " ;newVersion=" + newVersion);
	}
}
