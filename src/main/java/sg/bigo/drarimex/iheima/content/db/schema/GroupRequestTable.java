package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Schema of grouprequest, built up piece by piece. The separators and spacing inside each appended
 * piece form the SQL.
 */
public class GroupRequestTable implements BaseColumns{
	public static void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append("grouprequest");
		sb.append("(");
		sb.append(_ID);
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("uid");
		sb.append(" INTEGER NOT NULL,");
		sb.append("name");
		sb.append(" TEXT ,");
		sb.append("seqid");
		sb.append(" INTEGER NOT NULL,");
		sb.append("sid");
		sb.append(" INTEGER NOT NULL ,");
		sb.append("group_timestamp INTEGER, ");
		sb.append("groupname");
		sb.append(" TEXT NOT NULL,");
		sb.append("leavemsg");
		sb.append(" TEXT,");
		sb.append("isReaded");
		sb.append(" INTEGER NOT NULL,");
		sb.append("final_option");
		sb.append(" INTEGER NOT NULL,");
		sb.append("admin_uid");
		sb.append(" INTEGER NOT NULL,");
		sb.append("option_timestamp");
		sb.append(" INTEGER,");
		sb.append("admin_name");
		sb.append(" TEXT");
		sb.append(", group_attr INTEGER DEFAULT 0");
		sb.append(",parent_id INTEGER DEFAULT 0 ");
		sb.append(")");
		db.execSQL(sb.toString());
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// If the first ALTER fails, the second ALTER and the default fill are skipped. The error
		// is only printed.
		if (oldVersion < 5) {
			try {
				db.execSQL("ALTER TABLE grouprequest ADD COLUMN group_attr INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE grouprequest ADD COLUMN parent_id INTEGER DEFAULT 0");
				setDefaultGroupAttr(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets group_attr to 8 on every existing row, while new rows default to 0.
	 */
	private static void setDefaultGroupAttr(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("group_attr", 8);
		db.update("grouprequest", values, null, null);
	}
}
