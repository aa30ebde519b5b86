package com.duowan.mobile.gamecenter.framework.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;

import java.util.List;

/**
 * Keeps the games of the lists and detail pages last loaded, by game id, newest record winning.
 */
public class GameListCache {

	/** Stores every game of a loaded list in one transaction. */
	public static void save(Context context, List<GameDetailTag> tags) {
		if (context == null || tags == null) {
			return;
		}
		SQLiteDatabase db = GameStore.getInstance(context).getWritableDatabase();
		// One timestamp for the whole list, so every game of one load gets the same cached_at.
		long now = System.currentTimeMillis();
		// One transaction puts the list in as a whole and commits once instead of once per row.
		db.beginTransaction();
		try {
			for (GameDetailTag tag : tags) {
				put(db, tag, now);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores one game shown on its detail page. */
	public static void save(Context context, GameDetailTag tag) {
		if (context == null || tag == null) {
			return;
		}
		put(GameStore.getInstance(context).getWritableDatabase(), tag, System.currentTimeMillis());
	}

	private static void put(SQLiteDatabase db, GameDetailTag tag, long now) {
		// The game id is the cache's primary key. Games without one are skipped silently,
		// including inside a list.
		if (TextUtils.isEmpty(tag.gameId)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(GameStore.COL_GAME_ID, tag.gameId);
		values.put(GameStore.COL_PACKAGE, tag.packageName);
		values.put(GameStore.COL_CACHED_AT, now);
		values.put(GameStore.COL_TAG, tag.toJson());
		// A later record of the same game id replaces the earlier one.
		db.insertWithOnConflict(GameStore.TABLE_GAME_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
