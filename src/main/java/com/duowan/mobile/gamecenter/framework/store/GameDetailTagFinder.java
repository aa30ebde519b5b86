package com.duowan.mobile.gamecenter.framework.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;

import java.util.ArrayList;

/**
 * The games downloaded from the game centre, by package name: saved when a download starts,
 * given their install time when the package arrives, removed when their package file is gone.
 */
public class GameDetailTagFinder {

	/** Records the game (replacing an earlier record of its package; install time back to 0). */
	public static void save(Context context, GameDetailTag tag) {
		// A record needs a package name because the package is the downloads table's primary key.
		// Without one, nothing is stored.
		if (context == null || tag == null || TextUtils.isEmpty(tag.packageName)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(GameStore.COL_PACKAGE, tag.packageName);
		values.put(GameStore.COL_GAME_ID, tag.gameId);
		values.put(GameStore.COL_APK_URL, tag.apkUrl);
		// Install time restarts at 0, so a game downloaded again counts as not installed until
		// setInstallTime runs for it.
		values.put(GameStore.COL_INSTALL_TIME, 0L);
		values.put(GameStore.COL_TAG, tag.toJson());
		// CONFLICT_REPLACE deletes any row with the same package before inserting, so a package
		// has at most one record.
		GameStore.getInstance(context).getWritableDatabase().insertWithOnConflict(GameStore.TABLE_DOWNLOADS, null,
				values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Deletes the package's record. A package with no record is left as it is, without error.
	 */
	public static void remove(Context context, String packageName) {
		if (context == null || packageName == null) {
			return;
		}
		GameStore.getInstance(context).getWritableDatabase().delete(GameStore.TABLE_DOWNLOADS,
				GameStore.COL_PACKAGE + "=?", new String[] { packageName });
	}

	/** The recorded game of the package with its install time, or null when none is recorded. */
	public static GameDetailTag find(Context context, String packageName) {
		if (context == null || packageName == null) {
			return null;
		}
		Cursor cursor = GameStore.getInstance(context).getReadableDatabase().query(GameStore.TABLE_DOWNLOADS,
				new String[] { GameStore.COL_TAG, GameStore.COL_INSTALL_TIME }, GameStore.COL_PACKAGE + "=?",
				new String[] { packageName }, null, null, null);
		try {
			// The package is the primary key, so at most one row can match and only the first is
			// read.
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/** Every recorded game. */
	public static ArrayList<GameDetailTag> findAll(Context context) {
		ArrayList<GameDetailTag> tags = new ArrayList<GameDetailTag>();
		if (context == null) {
			return tags;
		}
		Cursor cursor = GameStore.getInstance(context).getReadableDatabase().query(GameStore.TABLE_DOWNLOADS,
				new String[] { GameStore.COL_TAG, GameStore.COL_INSTALL_TIME }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				GameDetailTag tag = read(cursor);
				// Rows whose JSON no longer parses are left out of the list rather than added as
				// null.
				if (tag != null) {
					tags.add(tag);
				}
			}
		} finally {
			cursor.close();
		}
		return tags;
	}

	/** Records when the recorded game's package was installed, in seconds since 1970. */
	public static void setInstallTime(Context context, String packageName, long seconds) {
		if (context == null || packageName == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(GameStore.COL_INSTALL_TIME, seconds);
		// Only an existing record changes. For a package saved with no record, the update affects
		// no rows.
		GameStore.getInstance(context).getWritableDatabase().update(GameStore.TABLE_DOWNLOADS, values,
				GameStore.COL_PACKAGE + "=?", new String[] { packageName });
	}

	/**
	 * Bytes downloaded of the recorded game's package (its full size once complete); 0 when the
	 * package has no record.
	 */
	public static int getDownloadedSize(Context context, String packageName) {
		GameDetailTag tag = find(context, packageName);
		if (tag == null) {
			return 0;
		}
		return (int) GameUtils.getDownloadedSize(context, tag.apkUrl);
	}

	private static GameDetailTag read(Cursor cursor) {
		// Column 0 is the JSON and column 1 the install time, the order both queries ask for. The
		// install time is taken from its column because setInstallTime changes only the column.
		GameDetailTag tag = GameDetailTag.fromJson(cursor.getString(0));
		if (tag != null) {
			tag.installTime = cursor.getLong(1);
		}
		return tag;
	}
}
