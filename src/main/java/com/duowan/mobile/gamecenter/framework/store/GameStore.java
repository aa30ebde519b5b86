package com.duowan.mobile.gamecenter.framework.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game centre's database: the games downloaded from it (by package, with the time they were
 * installed) and the games of the lists last loaded (by game id). Each row keeps the whole game
 * record as JSON beside the columns it is looked up by.
 */
public class GameStore extends SQLiteOpenHelper {
	static final String DB_NAME = "gamecenter.db";
	/**
	 * Raising this runs onUpgrade, which drops both tables.
	 */
	static final int DB_VERSION = 1;

	static final String TABLE_DOWNLOADS = "downloads";
	static final String TABLE_GAME_CACHE = "game_cache";

	static final String COL_PACKAGE = "package_name";
	static final String COL_GAME_ID = "game_id";
	static final String COL_APK_URL = "apk_url";
	static final String COL_INSTALL_TIME = "install_time";
	static final String COL_CACHED_AT = "cached_at";
	static final String COL_TAG = "tag";

	private static GameStore instance;

	private final Context appContext;

	/** The store of the application the context belongs to. */
	public static synchronized GameStore getInstance(Context context) {
		// The singleton keeps the application context, not an activity. A context whose
		// getApplicationContext() is null is kept as it is.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context replaces the single instance with a new store.
		if (instance == null || instance.appContext != app) {
			instance = new GameStore(app);
		}
		return instance;
	}

	private GameStore(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		appContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// install_time and cached_at are NOT NULL with default 0, so getLong always reads a
		// number.
		db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (" + COL_PACKAGE + " TEXT PRIMARY KEY, " + COL_GAME_ID
				+ " TEXT, " + COL_APK_URL + " TEXT, " + COL_INSTALL_TIME + " INTEGER NOT NULL DEFAULT 0, " + COL_TAG
				+ " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_GAME_CACHE + " (" + COL_GAME_ID + " TEXT PRIMARY KEY, " + COL_PACKAGE
				+ " TEXT, " + COL_CACHED_AT + " INTEGER NOT NULL DEFAULT 0, " + COL_TAG + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every recorded download and cached game instead of migrating them, then
		// creates empty tables.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_CACHE);
		onCreate(db);
	}
}
