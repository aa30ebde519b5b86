package com.pelnerix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.handler.CursorHandler;

/**
 * Base of the table DAOs: insert, update, delete and query one table of the subclass's helper,
 * beans mapped to rows by {@link #beanToContentValues}, rows read back by a {@link CursorHandler}.
 */
public abstract class SQLiteOpenHelperBaseDAO<T> {

    protected abstract SQLiteOpenHelper getSQLiteOpenHelper();

    protected abstract String getTableName();

    protected abstract ContentValues beanToContentValues(T bean);

    /** The new row id, or -1 when the insert failed. */
    public long insert(T bean) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        return db.insert(getTableName(), null, beanToContentValues(bean));
    }

    /** The number of rows changed. */
    public int update(T bean, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        return db.update(getTableName(), beanToContentValues(bean), whereClause, whereArgs);
    }

    /** The number of rows removed; null arguments remove every row. */
    public int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        return db.delete(getTableName(), whereClause, whereArgs);
    }

    /** Runs the query and hands the cursor to the handler; the cursor is closed afterwards. */
    public <R> R query(String[] columns, String selection, String[] selectionArgs, CursorHandler<R> handler) {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), columns, selection, selectionArgs, null, null, null);
            return handler.handle(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Whether at least one row matches. */
    public boolean find(String[] columns, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), columns, selection, selectionArgs, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
