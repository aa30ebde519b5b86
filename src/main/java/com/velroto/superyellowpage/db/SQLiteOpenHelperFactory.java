/*
 * Hands every caller one shared MySQliteOpenHelper, built lazily on the first request.
 */
package com.velroto.superyellowpage.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 生产SQLiteOpenHelper，统一使用一个SQLiteOpenHelper
 */
public class SQLiteOpenHelperFactory {
	private static SQLiteOpenHelper mSQLiteOpenHelper = null;

	public static SQLiteOpenHelper createSQLiteOpenHelper(Context context) {
		if (mSQLiteOpenHelper == null) {
			synchronized (SQLiteOpenHelperFactory.class) {
				if (mSQLiteOpenHelper == null) {
					// Keeps the application context, so the shared helper does not hold the
					// caller's own context.
					mSQLiteOpenHelper = new MySQliteOpenHelper(
							context.getApplicationContext());
				}
			}
		}

		return mSQLiteOpenHelper;
	}
}
