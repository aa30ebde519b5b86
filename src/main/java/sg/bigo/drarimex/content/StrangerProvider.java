/*
 * Exposes the stranger_info table of the database shared through DatabaseHelper as a content
 * provider reachable by a single table URI. It supports query, insert, update, delete and
 * bulkInsert. Inserts honour an insert-or-replace flag carried inside the ContentValues, which is
 * removed before writing. Writes that change rows notify the content resolver, so cursors returned
 * by query reload. bulkInsert runs the whole batch in one transaction.
 */
package sg.bigo.drarimex.content;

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

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class StrangerProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.stranger/stranger");
    /**
     * Only the table URI is registered, so any other URI, including one with a row id, matches -1.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(-1);
    static {
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.stranger", "stranger", 1);
    }
    
    @Override
    public boolean onCreate() {
        // Prepares the shared database before any later getDatabase call.
        DatabaseHelper.init(getContext());
        
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter StrangerProvider#query");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();   
        switch(URI_MATCHER.match(uri)){
        case 1:
            qb.setTables("stranger_info");
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        // Registers the table URI so the notifyChange calls in the write methods make this cursor
        // reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        // An unmatched URI leaves result null instead of throwing.
        switch(URI_MATCHER.match(uri)){
        case 1:
            result = "vnd.android.cursor.dir/vnd.yy.stranger";
            break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter StrangerProvider#insert");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (URI_MATCHER.match(uri)) {
        case 1:
            long rowId = -1;
            boolean shouldInsertOrReplace = false;
            // The insert-or-replace flag is not a column, so it is stripped before writing
            if (values.containsKey("__sql_insert_or_replace__")) {
                // When the flag is true, db.replace overwrites a row whose unique key conflicts
                // instead of failing.
                shouldInsertOrReplace = values
                        .getAsBoolean("__sql_insert_or_replace__");
                // Copies the values first so that removing the flag leaves the caller's object
                // unchanged.
                values = new ContentValues(values);
                values.remove("__sql_insert_or_replace__");
            }
            rowId = shouldInsertOrReplace ? db.replace("stranger_info", null, values) : db.insert("stranger_info",
                    null, values);
            // Only a positive row id counts as success. On success the table URI is notified and
            // the new row's URI returned, for example .../stranger/12. A -1 from insert or replace
            // becomes an SQLiteException that carries that id.
            if (rowId > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            } else {
                throw new SQLiteException("Failed to insert row into " + rowId);
            }
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter StrangerProvider#delete");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (URI_MATCHER.match(uri)) {
        case 1:
            // Unlike SmsInviteProvider, there is no per-id URI, so any row targeting comes only
            // from the caller's selection.
            int count = db.delete("stranger_info",
                    selection, selectionArgs);
            // Notifies only when rows were deleted.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter StrangerProvider#update");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (URI_MATCHER.match(uri)) {
        case 1:
            int count = db.update("stranger_info",
                    values, selection, selectionArgs);
            // Notifies only when rows were updated.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter StrangerProvider#bulkInsert");
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // An unmatched URI is rejected before a transaction is opened.
        if (URI_MATCHER.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI for FriendRequest.bulkInsert:" + uri);
        }

        int count = 0;
        try {
            db.beginTransaction();
            // Each entry gets the same flag handling and copy as in insert. A row counts only when
            // insert or replace returns a positive id.
            for (ContentValues value : values) {
                boolean shouldInsertOrReplace = false;
                if (value
                        .containsKey("__sql_insert_or_replace__")) {
                    shouldInsertOrReplace = value
                            .getAsBoolean("__sql_insert_or_replace__");
                    value = new ContentValues(value);
                    value.remove("__sql_insert_or_replace__");
                }
                long result = shouldInsertOrReplace ? (db.replace(
                        "stranger_info", null, value)) : (db.insert(
                        "stranger_info", null, value));
                if (result > 0) {
                    count++;
                }
            }
            // The transaction is marked successful only after every entry is written without an
            // SQLException. On an exception, endTransaction rolls the batch back and the error is
            // logged rather than rethrown.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LevelLogUtil.errorWithThrowable("xhalo-contentprovider", "bulk insert friend request error", e);
        } finally {
            db.endTransaction();
        }
        // Unlike SmsInviteProvider's bulkInsert, this notifies only when at least one row was
        // counted.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
