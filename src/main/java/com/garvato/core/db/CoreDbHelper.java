package com.garvato.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cores' database: saved accounts, cached user profiles and recently visited channels.
 */
class CoreDbHelper extends SQLiteOpenHelper {
    static final String NAME = "live_core.db";
    /**
     * Raising this runs onUpgrade, which drops every table. Saved accounts, profiles and recent
     * channels are all lost.
     */
    static final int VERSION = 1;

    static final String T_ACCOUNT = "account";
    static final String T_USER = "user_info";
    static final String T_RECENT = "recent_channel";

    CoreDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so saving the same account again replaces its row.
        db.execSQL("CREATE TABLE " + T_ACCOUNT + " (uid INTEGER PRIMARY KEY, name TEXT, password TEXT, passport TEXT,"
                + " login_type TEXT, third_token TEXT, third_type TEXT, online_state TEXT, icon_url TEXT,"
                + " login_time INTEGER, auto_login INTEGER, is_last INTEGER)");
        db.execSQL("CREATE TABLE " + T_USER + " (uid INTEGER PRIMARY KEY, nick TEXT, icon_index INTEGER, icon_url TEXT,"
                + " icon_url_100 TEXT, yy_id INTEGER, gender INTEGER, signature TEXT, update_time INTEGER)");
        // One row per user and top channel. A visit to another sub channel of the same top channel
        // overwrites the row.
        db.execSQL("CREATE TABLE " + T_RECENT + " (owner_uid INTEGER, top_sid INTEGER, sub_sid INTEGER, asid INTEGER,"
                + " name TEXT, logo TEXT, weight INTEGER, visit_time INTEGER, PRIMARY KEY (owner_uid, top_sid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + T_ACCOUNT);
        db.execSQL("DROP TABLE IF EXISTS " + T_USER);
        db.execSQL("DROP TABLE IF EXISTS " + T_RECENT);
        onCreate(db);
    }
}
