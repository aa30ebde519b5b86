/*
 * Creates the kkchats table, which holds content, time and an unread value for each unique
 * chat_id, and logs each creation.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class RecruitFavorTable implements BaseColumns {
    public static final String TAG = RecruitFavorTable.class.getSimpleName();

    public static void onCreate(SQLiteDatabase db) {
        LevelLogUtil.info(TAG, "Create Recruit Favor table.");
        db.execSQL(String.format(
                "CREATE TABLE %s (" +
                "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "%s INTEGER UNIQUE, " + // chat id
                "%s TEXT, " + // content
                "%s INTEGER, " + // time
                "%s INTEGER); ", // unread

                "kkchats",
                _ID, // PK
                "chat_id",
                "content",
                "time",
                "unread"
        ));
    }

    /**
     * Upgrading from any version below 55 creates the table, so a version 54 database gains it
     * while 55 or later is left alone. The statement has no IF NOT EXISTS, so the table must not
     * already exist.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 55) {
            onCreate(db);
        }
    }
}
