/*
 * Exposes the sms_invite table of the database shared through DatabaseHelper as a content
 * provider. A URI ending in sms_invite addresses the whole table, and sms_invite/<id> addresses
 * one row. For a single row, the row id from the path is joined to any caller selection. Writes
 * notify the content resolver so that cursors returned by query reload. bulkInsert writes a batch
 * inside one transaction and honours an insert-or-replace flag carried inside each ContentValues.
 */
package sg.bigo.drarimex.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class SmsInviteProvider extends ContentProvider {
    private static final String TAG = SmsInviteProvider.class.getSimpleName();
    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.sms_invite/sms_invite");
    /**
     * Created with -1, so an unmatched URI gives -1 and falls into each switch's default branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);  
    static{
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.sms_invite", "sms_invite", 1);
        // The # wildcard matches only a numeric segment, so code 2 means the last path segment is
        // a row id.
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.sms_invite", "sms_invite/#", 2);
    }
    
    @Override
    public boolean onCreate() {
        // Prepares the shared database before any other method here calls
        // DatabaseHelper.getDatabase(). Returning true reports that the provider loaded.
        DatabaseHelper.init(getContext());
        
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();   
        switch(URI_MATCHER.match(uri)){
        case 1:
            qb.setTables("sms_invite");
            break;
        case 2:
            qb.setTables("sms_invite");
            // Segment 0 is "sms_invite", so segment 1 is the id. For .../sms_invite/42 this
            // appends _id=42, which the builder ANDs with the caller's selection.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        default:
            throw new IllegalArgumentException("Unkown URI:" + uri);
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        if ( c != null) {
            // Registers the URI so that this cursor is told to reload when insert, update or
            // delete calls notifyChange on it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        
        return c;
        }

    @Override
    public String getType(Uri uri) {
        String result = null;
        // An unmatched URI leaves result null here instead of throwing.
        switch(URI_MATCHER.match(uri)){
        case 1:
            result = "vnd.android.cursor.dir/vnd.yy.sms_invite";
            break;
        case 2:
            result = "vnd.android.cursor.item/vnd.yy.sms_invite";
            break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter SmsInviteProvider#insert(): uri = " + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Uri instertUri;
        switch (URI_MATCHER.match(uri)) {
        case 1:
            // SQLiteDatabase.insert returns -1 on failure, and that case is turned into an
            // exception below.
            long rowId = db.insert("sms_invite", null, values);
            if (rowId == -1) {
                throw new IllegalArgumentException("Failed to insert row into " + uri);
            }
            // For rowId 7 the returned and notified URI is .../sms_invite/7.
            instertUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(instertUri, null);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return instertUri;
    }
    
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int insertedRowCount = 0;
        switch (URI_MATCHER.match(uri)) {
        case 1:
            // insertValuesInTransaction returns -1 for a null or empty array. That -1 is returned
            // as is, and the notification is still sent.
            insertedRowCount = insertValuesInTransaction(db, values);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
        return insertedRowCount;
    }

    /**
     * Returns -1 when there is nothing to insert. Otherwise it counts each row for which insert or
     * replace gave a positive row id, all inside one transaction.
     */
    private int insertValuesInTransaction(SQLiteDatabase db, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return -1;
        }
        int insertedRowCount = 0;
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                boolean shouldInsertOrReplace = false;
                // The insert-or-replace flag is not a column, so it is stripped before writing
                if (value.containsKey("__sql_insert_or_replace__")) {
                    // When the flag is true, db.replace is used, so a row with a conflicting
                    // unique key is replaced rather than rejected.
                    shouldInsertOrReplace = value
                            .getAsBoolean("__sql_insert_or_replace__");
                    // Works on a copy so that removing the flag leaves the caller's ContentValues
                    // unchanged.
                    value = new ContentValues(value);
                    value.remove("__sql_insert_or_replace__");
                }
                long result = shouldInsertOrReplace ? (db.replace(
                        "sms_invite", null, value)) : (db.insert(
                        "sms_invite", null, value));
                if (result > 0) {
                    ++insertedRowCount;
                }
            }
            // The transaction is marked successful only when the loop ends without an
            // SQLException. Otherwise endTransaction rolls back the whole batch, and the error is
            // logged rather than rethrown.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LevelLogUtil.error("xhalo-database", "bulk insert task error : " + e);
        } finally {
            db.endTransaction();
        }
        return insertedRowCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter SmsInviteProvider#delete");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        String where;
        switch (URI_MATCHER.match(uri)) {
        case 1:
            count = db.delete("sms_invite",
                    selection, selectionArgs);
            break;
        case 2:
            where = "_id = "+uri.getPathSegments().get(1);
            if(selection != null){
                where += " AND (" + selection + ")";
            }
            count = db.delete("sms_invite",
                    where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter SmsInviteProvider#update");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        String where;
        switch (URI_MATCHER.match(uri)) {
        case 1:
            count = db.update("sms_invite",
                    values, selection, selectionArgs);
            break;
        case 2:
            where = "_id = " + uri.getPathSegments().get(1);
            if (selection != null) {
                where += " AND (" + selection + ")";
            }
            count = db.update("sms_invite",
                    values, where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A notification is sent only when rows actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
