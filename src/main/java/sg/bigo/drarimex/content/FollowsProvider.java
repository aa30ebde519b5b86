/*
 * Exposes the follows table of the shared database through a content provider that accepts two URI
 * forms: the table itself, or the table plus one path segment read as a numeric uid. Each
 * operation matches the URI, fetches the database from DatabaseHelper and, for the uid form,
 * limits the rows to that uid ahead of any caller selection. Writes notify the content resolver so
 * that cursors returned by query, which register the request URI, can refresh. Single inserts use
 * SQLite replace, and bulk inserts run in one transaction with a per-row choice between insert and
 * replace.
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

/**
 * Provide the follows data in the database for other components.
 * 
 */
public class FollowsProvider extends ContentProvider {

    public static final String TAG = FollowsProvider.class.getSimpleName();
    public static final Uri followsUri        = Uri.parse("content://sg.bigo.xhalo.weihui.provider.follows/follows");
    public static final Uri followsAliasUri        = Uri.parse("content://sg.bigo.xhalo.weihui.provider.follows/follows");
    /** The follows table; append a uid for one followed user. */
    public static final Uri CONTENT_URI = followsUri;
    public static final Uri CONTENT_ID_URI_BASE = followsUri;

    /**
     * Codes returned by the matcher; any other URI matches as NO_MATCH, which every operation
     * except getType rejects with an exception.
     */
    private static final int FOLLOWS     = 1;
    private static final int FOLLOWS_UID = 2;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.follows",
                "follows", FOLLOWS);
        // The wildcard accepts any single segment, so "follows/abc" still matches FOLLOWS_UID and
        // is only rejected when parseId fails to read a number.
        uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.follows",
                "follows/*", FOLLOWS_UID);
    }

    @Override
    public boolean onCreate() {
        // Every operation fetches its database from DatabaseHelper, so the helper is initialised
        // here with the provider context before any call is served.
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
        case FOLLOWS:
            queryBuilder.setTables("follows");
            break;
        case FOLLOWS_UID:
            queryBuilder.setTables("follows");
            // The uid is written straight into the WHERE clause, and the query builder ANDs it
            // with the caller's selection, whose placeholders still bind to selectionArgs.
            queryBuilder.appendWhere("uid="
                    + parseId(uri, 1));
            break;
        default:
            throw new IllegalArgumentException("Unkown URI:" + uri);
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // No grouping, having or limit clause is applied.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder, null);

        /*
         * register to watch a content URI for changes
         */
        if (cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Stays null for a URI that matches neither form.
        String type = null;

        switch (uriMatcher.match(uri)) {
        case FOLLOWS:
            type = "vnd.android.cursor.dir/vnd.yy.follows";
            break;
        case FOLLOWS_UID:
            type = "vnd.android.cursor.item/vnd.yy.follows";
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LevelLogUtil.debug("xhalo-contentprovider","enter FollowsProvider#insert(): uri = " + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long rowID;
        Uri ret = null;

        // Only the whole-table URI accepts a single insert; the uid form goes to the default
        // branch and throws.
        switch (uriMatcher.match(uri)) {
        case FOLLOWS:
            // Replace deletes any existing row that conflicts on a unique key before inserting, so
            // re-inserting a known follow overwrites it.
            rowID = db.replace("follows", null, values);
            if (rowID != -1) {
                // The new row id is appended to the request URI, for example row 7 gives
                // ".../follows/7", and that URI is what observers are told about.
                ret = ContentUris.withAppendedId(uri, rowID);
                getContext().getContentResolver().notifyChange(ret, null);
            } else {
                throw new IllegalArgumentException("Failed to insert row into "
                        + uri);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return ret;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int ret = 0;

        switch (uriMatcher.match(uri)) {
        case FOLLOWS:
            ret = bulkInsertFollows(db, values);
            // The whole-table URI is notified even when no row was written.
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new UnsupportedOperationException(
                    "bulkInsert not support for " + uri);
        }

        return ret;
    }

    private int bulkInsertFollows(SQLiteDatabase db, ContentValues[] values) {
        if(values == null || values.length == 0) {
            // A null or empty array returns -1 rather than 0, and bulkInsert passes that value on
            // to the caller.
            return -1;
        }
        int count = 0;
        try {
            db.beginTransaction();

            for (ContentValues value : values) {
                boolean insert_or_replace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    insert_or_replace = value
                            .getAsBoolean("__sql_insert_or_replace__");
                    // The row is copied before the flag is removed, so the caller's ContentValues
                    // is left unchanged and the flag is never written as a column.
                    value = new ContentValues(value);
                    value.remove("__sql_insert_or_replace__");
                }
                long id = insert_or_replace ? db.replace("follows",
                        null, value) : db.insert(
                        "follows", null, value);
                // Only rows that come back with a positive row id are counted.
                if (id > 0)
                    count++;
            }

            // If an SQLException is caught, this line is skipped and endTransaction rolls back
            // every row of the batch.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LevelLogUtil.error("xhalo-database", "bulk insert follows error : " + e);
        } finally {
            db.endTransaction();
        }

        return count;
    }

    private static long parseId(Uri uri, int index) {
        try {
            // Segment 1 follows "follows", so "follows/42" gives 42; a non-numeric segment becomes
            // IllegalArgumentException.
            return Long.parseLong(uri.getPathSegments().get(index));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider","enter FollowsProvider#delete");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
        case FOLLOWS:
            count = db.delete("follows", selection, selectionArgs);
            break;

        case FOLLOWS_UID:
            long uid = parseId(uri, 1);
            
            // For uid 42 and selection "name = ?", the clause becomes "uid = 42 AND (name = ?)".
            // The parentheses keep an OR in the caller's selection from escaping the uid filter.
            count = db.delete("follows", "uid = "+uid
                    + (selection != null ? " AND (" + selection + ")" : ""),
                    selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the request URI are notified only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider","enter FollowsProvider#update");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
        case FOLLOWS:
            count = db.update("follows", values, selection, selectionArgs);
            break;

        case FOLLOWS_UID:
            long uid = parseId(uri, 1);
            // Builds its WHERE clause the same way delete does, so the caller's selection can only
            // narrow the rows of that uid.
            count = db.update(
                    "follows",
                    values,
                    "uid"
                            + " = "
                            + uid
                            + (selection != null ? " AND (" + selection + ")"
                                    : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    
    }

}
