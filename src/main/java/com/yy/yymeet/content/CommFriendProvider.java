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

/**
 * Provider of the commonfriend table: for each user, the friends the current user has in common
 * with him.
 */
public class CommFriendProvider extends ContentProvider {

    private static final String AUTHORITY = "com.yy.yymeet.provider.commfriend";
    private static final String TABLE = "commonfriend";
    /**
     * Control key in the ContentValues, not a column. It is stripped before the row is written.
     */
    private static final String KEY_INSERT_OR_REPLACE = "__sql_insert_or_replace__";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    private static final int COMM_FRIENDS = 1;
    private static final int COMM_FRIEND_ID = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, TABLE, COMM_FRIENDS);
        URI_MATCHER.addURI(AUTHORITY, TABLE + "/#", COMM_FRIEND_ID);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
        case COMM_FRIENDS:
            return "vnd.android.cursor.dir/vnd.yy.commfriend";
        case COMM_FRIEND_ID:
            return "vnd.android.cursor.item/vnd.yy.commfriend";
        default:
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE);
        switch (URI_MATCHER.match(uri)) {
        case COMM_FRIENDS:
            break;
        case COMM_FRIEND_ID:
            // parseId reads the last path segment, e.g. commonfriend/7 gives _id=7.
            qb.appendWhere("_id=" + ContentUris.parseId(uri));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Cursor c = qb.query(DatabaseHelper.getDatabase(), projection, selection, selectionArgs, null, null,
                sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the collection URI accepts inserts. Id URIs are rejected.
        if (URI_MATCHER.match(uri) != COMM_FRIENDS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = insertRow(DatabaseHelper.getDatabase(), values);
        if (id <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The collection URI is notified even for single-row changes, so one observer on
        // CONTENT_URI sees all of them.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (URI_MATCHER.match(uri) != COMM_FRIENDS) {
            throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;
        // One transaction for the whole batch, so an SQLException rolls back every row already
        // written.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (insertRow(db, v) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // After a rollback nothing was kept, so 0 is reported.
            count = 0;
            BaseLogger.errorWithThrowable("yymeet-database", "CommFriendProvider#bulkInsert failed", e);
        } finally {
            db.endTransaction();
        }
        // Observers are notified even when the count is 0.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    /**
     * A row flagged insert-or-replace first replaces the row of the same uid and friend uid.
     */
    private long insertRow(SQLiteDatabase db, ContentValues values) {
        // The flag is read as a Boolean and a null counts as false. The values are copied before
        // the key is removed, so the caller's ContentValues keep it.
        boolean replace = false;
        if (values.containsKey(KEY_INSERT_OR_REPLACE)) {
            Boolean flag = values.getAsBoolean(KEY_INSERT_OR_REPLACE);
            replace = flag != null && flag;
            values = new ContentValues(values);
            values.remove(KEY_INSERT_OR_REPLACE);
        }
        // Replacement needs both uid and frienduid. Without either, the row is inserted plainly,
        // next to any existing row for the pair.
        if (replace && values.containsKey("uid") && values.containsKey("frienduid")) {
            db.delete(TABLE, "uid=? AND frienduid=?", new String[] {
                    values.getAsString("uid"), values.getAsString("frienduid") });
        }
        // Returns the new row id, or -1 if the insert failed.
        return db.insert(TABLE, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
        case COMM_FRIENDS:
            count = db.update(TABLE, values, selection, selectionArgs);
            break;
        case COMM_FRIEND_ID:
            count = db.update(TABLE, values, whereWithId(uri, selection), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
        case COMM_FRIENDS:
            count = db.delete(TABLE, selection, selectionArgs);
            break;
        case COMM_FRIEND_ID:
            count = db.delete(TABLE, whereWithId(uri, selection), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
        return count;
    }

    /**
     * Example: commonfriend/7 with selection "uid=?" gives "_id=7 AND (uid=?)". The parentheses
     * keep an OR in the selection from widening past the id.
     */
    private static String whereWithId(Uri uri, String selection) {
        String where = "_id=" + ContentUris.parseId(uri);
        return selection != null ? where + " AND (" + selection + ")" : where;
    }
}
