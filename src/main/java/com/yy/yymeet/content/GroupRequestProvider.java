package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

/**
 * Provider for the grouprequest table, reachable through the single collection URI. Match code 1
 * is its only route.
 */
public class GroupRequestProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.yy.yymeet.provider.grouprequest/grouprequest");

    private static UriMatcher uriMatcher;

    static {
        // -1 is UriMatcher.NO_MATCH.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.yy.yymeet.provider.grouprequest", "grouprequest", 1);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("grouprequest");
                Cursor c = qb.query(DatabaseHelper.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.yy.grouprequest";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequestprovider...insert");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                boolean ignoreOrReplace = false;
                // The flag is a control key, not a column. The values are copied and the key
                // removed, so the caller's ContentValues are left as they were.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    ignoreOrReplace = values.getAsBoolean("__sql_insert_or_replace__");
                    ContentValues newV = new ContentValues(values);
                    newV.remove("__sql_insert_or_replace__");
                    values = newV;
                }
                long rowid;
                // replace() resolves a unique-constraint conflict by replacing the existing row.
                // Plain insert() returns -1 on such a conflict instead.
                if (ignoreOrReplace)
                    rowid = db.replace("grouprequest", null, values);
                else
                    rowid = db.insert("grouprequest", null, values);
                BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequestprovider...insert...rowid=" + rowid);
                // On success the result is the row id appended to the passed-in URI, and observers
                // of that URI are notified.
                if (rowid > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    return ContentUris.withAppendedId(uri, rowid);
                } else {
                    throw new SQLiteException("Failed to insert row into " + rowid);
                }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        uriMatcher.match(uri);
        switch (uriMatcher.match(uri)) {
            case 1:
                int rowid = db.delete("grouprequest", selection, selectionArgs);
                BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequestprovider...delete...rowid=" + rowid);
                // rowid holds the number of deleted rows, not a row id.
                if (rowid > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return rowid;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                int rowid = db.update("grouprequest", values, selection, selectionArgs);
                BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequestprovider...update...rowid=" + rowid);
                if (rowid > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return rowid;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] allValues) {
        // rowid counts rows written by this batch.
        int rowid = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException((new StringBuilder("Unknown URI for GroupRequest.bulkInsert:")).append(uri).toString());
        }
        try {
            // The whole batch shares one transaction, so it is kept or rolled back as a unit.
            db.beginTransaction();
            for (ContentValues value: allValues) {
                boolean ignoreOrReplace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    ignoreOrReplace = value.getAsBoolean("__sql_insert_or_replace__");
                    ContentValues newV = new ContentValues(value);
                    newV.remove("__sql_insert_or_replace__");
                    value = newV;
                }
                long id;
                if (ignoreOrReplace)
                    id = db.replace("grouprequest", null, value);
                else
                    id = db.insert("grouprequest", null, value);
                // Rows whose insert returned -1 are not counted, and the loop goes on with the
                // next row.
                if (id > 0)
                    ++rowid;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // An SQLException rolls the batch back, so 0 is reported.
            rowid = 0;
            BaseLogger.errorWithThrowable("yymeet-contentprovider", "bulk insert group request error", e);
        } finally {
            db.endTransaction();
        }
        BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequestprovider...batchinsert...rowid=" + rowid);
        // Observers are notified only when at least one row was written.
        if (rowid > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowid;
    }
}
