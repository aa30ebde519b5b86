package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of def_groups. Each sid is unique, and onCreate already includes every column that
 * onUpgrade adds.
 */
public class DefGroupsTable implements BaseColumns{
	
	public static void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE def_groups("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, "
				+ "sid INTEGER NOT NULL UNIQUE, "
				+ "timestamp INTEGER, "
				+ "admins TEXT, "
				+ "private INTEGER DEFAULT 0, "
				+ "lasttextmsgts INTEGER, "
				+ "role INTEGER DEFAULT 0, "
                + "my_nickname TEXT ,"
                + "publicid INTEGER DEFAULT 0 ,"
                + "search INTEGER DEFAULT 0 ,"
                + "verify INTEGER DEFAULT 0 ,"
                + "invite INTEGER DEFAULT 0 ,"
                + "room_invite INTEGER DEFAULT 0 ,"
                + "intro TEXT,"
                + "logo_rul TEXT,"
                + "big_logo_url TEXT,"
                + "repute INTEGER DEFAULT 0 ,"
                + "group_attr  INTEGER DEFAULT 0,"
                + "parent_id INTEGER DEFAULT 0 ,"
                + "pinyin1 TEXT, "
				+ "pinyin2 TEXT, "
				+ "search_pinyin TEXT, "
				+ "favorite_order INTEGER DEFAULT 0, "
				+ "default_display_name TEXT, "
				+ "default_display_pinyin1 TEXT, "
				+ "default_display_pinyin2 TEXT, "
				+ "default_display_search_pinyin TEXT "
				+ ");");
	}
	
	public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any failure is printed and then swallowed, so the remaining upgrade steps in this method
		// are skipped without stopping the overall upgrade.
		try {
			if (oldVersion < 4) {
				db.execSQL("ALTER TABLE def_groups ADD COLUMN logo_rul TEXT");
				db.execSQL("ALTER TABLE def_groups ADD COLUMN big_logo_url TEXT");
				db.execSQL("ALTER TABLE def_groups ADD COLUMN repute INTEGER DEFAULT 0");
			}
			// The columns must exist before setDefaultGroupAttr writes to them, so the ALTER
			// statements come first.
			if (oldVersion < 5) {
				db.execSQL("ALTER TABLE def_groups ADD COLUMN group_attr INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE def_groups ADD COLUMN parent_id INTEGER DEFAULT 0");
				
				setDefaultGroupAttr(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs with no WHERE clause, so every row gets group_attr 8, while rows inserted later fall
	 * back to the column default of 0.
	 */
	private static void setDefaultGroupAttr(SQLiteDatabase db) {
		// set the default attribute on every existing group
		ContentValues values = new ContentValues();
		values.put("group_attr", 8);
		db.update("def_groups", values, null, null);
	}
	
}
