/*
 * Provides an upgrade hook with the common context, db and version arguments that changes nothing
 * in the database.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

@Deprecated
public class DeprecatedUpgradeA implements BaseColumns {
	public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
