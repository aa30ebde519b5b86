package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of group_member. No column is unique, so the same uid and groupid pair may be stored more
 * than once.
 */
public class GroupMemberTable implements BaseColumns {
	
	public static void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE group_member("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "uid INTEGER, "
				+ "groupid INTEGER, "
				+ "remark TEXT, "
				+ "remark_pinyin1 TEXT, "
				+ "remark_pinyin2 TEXT, "
				+ "search_remark_pinyin TEXT, "
				+ "huanju_id TEXT, "
				+ "flags INTEGER "
				+ ");");
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
