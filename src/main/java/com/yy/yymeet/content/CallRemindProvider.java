/*
 * Exposes the call_remind table through a ContentProvider. A URI ending in callRemind addresses
 * the whole table, and callRemind/<id> addresses a single row. Each operation takes the shared
 * database from DatabaseHelper, matches the URI, and for an id URI folds the id into the selection
 * through whereWithId before calling SQLite. Insert works only on the table URI and returns the
 * new row's URI.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

public class CallRemindProvider extends ContentProvider {
    private static final String logTag = CallRemindProvider.class.getSimpleName();

    /**
     * Code 1 matches the table URI and code 2 an id URI, where # needs a numeric segment. Any
     * other URI gives NO_MATCH, which is -1.
     */
    private static UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.yy.yymeet.provider.call_remind", "callRemind", 1);
        uriMatcher.addURI("com.yy.yymeet.provider.call_remind", "callRemind/#", 2);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://com.yy.yymeet.provider.call_remind/callRemind");
    public static final Uri CONTENT_URI_WITH_SLASH = Uri.parse("content://com.yy.yymeet.provider.call_remind/callRemind/");

    @Override
    public boolean onCreate() {
        // Sets up the shared helper that every other method gets its database from.
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("call_remind");

        Cursor cursor = null;
        int matchCode = uriMatcher.match(uri);
        // An unmatched URI falls through and queries the whole table with the caller's selection
        // unchanged.
        switch (matchCode) {
        case 1:
            break;
        case 2:
            selection = whereWithId(uri, selection);
            break;
        default:
            break;
        }

        cursor = queryBuilder.query(db, projection, selection, selectionArgs,
                null, null, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        long rowId = 0;
        // Only the table URI inserts. An id URI or an unknown URI leaves rowId at 0 and ends in
        // the SQLException below.
        switch (uriMatcher.match(uri)) {
        case 1:
            rowId = db
                    .insert("call_remind", null, values);
            break;
        default:
            break;
        }
        BaseLogger.log(logTag, "insert rowId:" + rowId);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id counts as failure. A
        // new row 7 yields .../callRemind/7.
        if (rowId > 0) {
            return ContentUris.withAppendedId(uri, rowId);
        }
        throw new SQLException("insert fail:" + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Only an id URI narrows the selection. On any other URI a null selection deletes every
        // row.
        switch (uriMatcher.match(uri)) {
        case 2:
            selection = whereWithId(uri, selection);
            break;
        default:
            break;
        }
        BaseLogger.log(logTag, "selection:" + selection + " args:" + selectionArgs);
        return db.delete("call_remind", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // Matches the same way as delete, so a null selection on the table URI updates all rows.
        switch (uriMatcher.match(uri)) {
        case 2:
            selection = whereWithId(uri, selection);
            break;
        default:
            break;
        }

        return db.update("call_remind", values, selection,
                selectionArgs);
    }

    /** The row of an item uri, narrowed by the caller's selection if any. */
    private static String whereWithId(Uri uri, String selection) {
        // parseId reads the last path segment as a number. For example, callRemind/5 with
        // selection "seen=0" gives "_id=5 AND (seen=0)". The parentheses stop an OR in the
        // caller's selection from escaping the id condition.
        String where = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.length() == 0 ? where : where + " AND (" + selection + ")";
    }
}
