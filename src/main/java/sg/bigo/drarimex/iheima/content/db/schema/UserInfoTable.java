/*
 * Creates the kkuser_info table of per-uid profile data, and upgrade also creates it for databases
 * older than version 7.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class UserInfoTable implements BaseColumns {
    /**
     * Tag passed to LevelLogUtil.info so the log lines name this class.
     */
    public static final String TAG = UserInfoTable.class.getSimpleName();

    public static void createTable(SQLiteDatabase db) {
        LevelLogUtil.info(TAG, "Create Recruit Favor table.");
        // uid is UNIQUE with no conflict clause, so a second insert for the same uid fails.
        // relation defaults to -1 and version to 0 when an insert omits them.
        db.execSQL("CREATE TABLE kkuser_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER UNIQUE, "
                + "head_icon_url TEXT, "
                + "head_icon_url_big TEXT, "
                + "gender TEXT, "
                + "birthday TEXT, "
                + "nick_name TEXT, "
                + "city TEXT, "
                + "hometown TEXT, "
                + "version INTEGER DEFAULT 0," + // kk version
                "relation INTEGER DEFAULT -1" +
                ");");
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // createTable has no IF NOT EXISTS, so an upgrade from below 7 expects kkuser_info to be
        // absent; the log line in createTable is written here as well.
        if (oldVersion < 7) {
            createTable(db);
        }
    }

}
