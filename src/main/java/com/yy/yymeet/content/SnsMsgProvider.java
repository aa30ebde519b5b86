/*
 * Serves the sns_msgs table of the shared database either as one collection URI or as a single row
 * by numeric _id. Query, insert, bulkInsert, update and delete each take the database from
 * DatabaseHelper, initialised in onCreate. Writes that change rows notify observers of a URI, and
 * query registers its cursor on the request URI so it can be told about those writes. Both insert
 * paths accept the "__sql_insert_or_replace__" marker in the values, remove it, and use replace
 * instead of insert when it is true; a single insert removes it from the caller's object, while
 * the batch works on copies.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

public class SnsMsgProvider extends ContentProvider {

    private static final String logTag = SnsMsgProvider.class.getSimpleName();

    /**
     * Collection URI; appending a numeric id gives the item form matched as SNS_MSG_ITEM.
     */
    public static final Uri snsMsgUri = Uri.parse("content://com.yy.yymeet.provider.sns_msg/sns_msg");

    private static final int SNS_MSG = 1;
    private static final int SNS_MSG_ITEM = 2;

    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.yy.yymeet.provider.sns_msg", "sns_msg", SNS_MSG);
        // The # wildcard matches only numeric segments, so a non-numeric id gives NO_MATCH and is
        // rejected as unknown.
        uriMatcher.addURI("com.yy.yymeet.provider.sns_msg", "sns_msg/#",
                SNS_MSG_ITEM);

    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case SNS_MSG:
                queryBuilder.setTables("sns_msgs");
                break;
            case SNS_MSG_ITEM:
                queryBuilder.setTables("sns_msgs");
                // Segment 1 is the numeric id; SQLiteQueryBuilder joins it with any caller
                // selection using AND.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unkown URI:" + uri);
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder, null);
        if (cursor != null) {
            // Registering the request URI lets the notifyChange calls in the write methods reach
            // observers of this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs yield null here, while the other operations throw for them.
        String type = null;
        switch (uriMatcher.match(uri)) {
            case SNS_MSG:
                type = "vnd.android.cursor.dir/vnd.yy.sns_msg";
                break;
            case SNS_MSG_ITEM:
                type = "vnd.android.cursor.item/vnd.yy.sns_msg";
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.info("yymeet-contentprovider", "enter SnsMsgProvider#insert(): uri = " + uri);
        long rowId = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Only the collection URI is accepted; an item URI throws.
        switch (uriMatcher.match(uri)) {
            case SNS_MSG:
                boolean insertOrReplace = false;
                // The marker is removed from the caller's own ContentValues, so that object no
                // longer holds the key after this call; a null marker value counts as false.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    final Boolean needReplace = values.getAsBoolean("__sql_insert_or_replace__");
                    insertOrReplace = needReplace != null ? needReplace : false;
                    values.remove("__sql_insert_or_replace__");
                }
                if (insertOrReplace) {
                    // SQLite's replace deletes any existing row that conflicts on a unique key
                    // before inserting, so a clash overwrites instead of failing.
                    rowId = db.replace("sns_msgs", null, values);
                } else {
                    rowId = db.insert("sns_msgs", null, values);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Both insert and replace return -1 on failure; the initial 0 never reaches this test
        // because the only branch that falls through assigns rowId.
        if (rowId != -1) {
            Uri resUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(resUri, null);
            return resUri;
        } else {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int rowsNum;
        // The batch count is returned as it is, which is -1 for a null or empty array; the
        // collection URI is notified whenever the URI matched.
        switch (uriMatcher.match(uri)) {
            case SNS_MSG:
                rowsNum = insertSnsMsgBatch(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return rowsNum;
        }
        throw new UnsupportedOperationException("bulkInsert not support for " + uri);
    }

    private int insertSnsMsgBatch(SQLiteDatabase db, ContentValues[] values) {
        // A null or empty array returns -1 before any transaction is opened, which callers can
        // tell apart from the 0 of a rolled-back batch.
        if (values == null || values.length == 0) {
            return -1;
        }

        long rowId;
        int insertCount = 0;
        try {
            db.beginTransaction();
            for (ContentValues contentValues : values) {
                boolean insertOrReplace = false;
                if (contentValues.containsKey("__sql_insert_or_replace__")) {
                    // Here the Boolean is unboxed, so a null marker value throws and rolls back
                    // the whole batch, unlike the single insert that treats null as false; the
                    // copy keeps the caller's array unchanged.
                    insertOrReplace = contentValues.getAsBoolean("__sql_insert_or_replace__");
                    contentValues = new ContentValues(contentValues);
                    contentValues.remove("__sql_insert_or_replace__");
                }
                if (insertOrReplace) {
                    rowId = db.replace("sns_msgs", null, contentValues);
                } else {
                    rowId = db.insert("sns_msgs", null, contentValues);
                }
                // Only positive row ids are counted, so a row rejected with -1 lowers the result
                // without stopping the batch.
                if (rowId > 0) {
                    insertCount++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The transaction is never marked successful after an exception, so every row in the
            // batch is rolled back and the count is reset to zero.
            insertCount = 0;
            BaseLogger.error("yymeet-database", "bulk insert task error : ", e);
        } finally {
            try {
                // endTransaction commits only if setTransactionSuccessful was reached; its own
                // failure is logged and the count above is still returned.
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.error("yymeet-database", "bulk insert task error : ", e);
            }
        }
        return insertCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.info("yymeet-contentprovider", "enter SnsMsgProvider#delete");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case SNS_MSG:
                count = db.delete("sns_msgs", selection, selectionArgs);
                break;
            case SNS_MSG_ITEM:
                String seqid = uri.getPathSegments().get(1);
                // The id leads and the caller's selection is parenthesised: for /sns_msg/12 with
                // "read=?" the clause is "_id = 12 AND (read=?)", and selectionArgs still bind
                // only the caller's placeholders.
                selection = "_id = " + seqid
                        + (selection != null ? " AND (" + selection + ")" : "");
                count = db.delete("sns_msgs", selection, selectionArgs);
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseLogger.info("yymeet-contentprovider", "enter SnsMsgProvider#update");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case SNS_MSG:
                count = db.update("sns_msgs", values, selection, selectionArgs);
                break;
            case SNS_MSG_ITEM:
                String seqId = uri.getPathSegments().get(1);
                // Same id-first clause as delete, so a caller selection can only narrow the update
                // to fewer rows than the one named by the id.
                selection = "_id = " + seqId
                        + (selection != null ? " AND (" + selection + ")" : "");
                count = db.update("sns_msgs", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

}
