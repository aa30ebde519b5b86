/*
 * Serves two tables of the shared database, sns_content and sns_draft, each addressable as a whole
 * collection or as one row by numeric _id, through the standard query, insert, bulkInsert, update
 * and delete calls. Every call takes its database from DatabaseHelper, which onCreate initialises.
 * Writes that change rows notify observers of a URI, and query registers its cursor on the request
 * URI so it can be told about those writes. Bulk inserts run inside one transaction per call, and
 * sns_content rows in a batch may carry a marker key that turns a plain insert into an
 * insert-or-replace.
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

public class SnsContentProvider extends ContentProvider {

    /**
     * Collection URI for sns_content; appending a numeric id gives the item form matched as
     * SNS_CONTENT_ITEM.
     */
    public static final Uri snsContentUri = Uri
            .parse("content://com.yy.yymeet.provider.sns_content/sns_content");
    /**
     * Collection URI for sns_draft; appending a numeric id gives the item form matched as
     * SNS_DRAFT_CONTENT_ITEM.
     */
    public static final Uri snsDraftUri = Uri.parse("content://com.yy.yymeet.provider.sns_content/sns_draft");

    /**
     * Marker key a caller sets to true in an sns_content bulk-insert row to have that row written
     * with replace instead of insert; the batch strips it before the values reach SQLite.
     */
    public static String insertOrReplaceKey = "__sql_insert_or_replace__";

    /**
     * Match codes: odd values are collection paths, even values are the matching item paths with a
     * numeric id segment.
     */
    private static final int SNS_CONTENT = 1;
    private static final int SNS_CONTENT_ITEM = 2;
    private static final int SNS_DRAFT_CONTENT = 3;
    private static final int SNS_DRAFT_CONTENT_ITEM = 4;

    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.yy.yymeet.provider.sns_content", "sns_content",
                SNS_CONTENT);
        uriMatcher.addURI("com.yy.yymeet.provider.sns_content", "sns_content/#",
                SNS_CONTENT_ITEM);
        uriMatcher.addURI("com.yy.yymeet.provider.sns_content", "sns_draft",
                SNS_DRAFT_CONTENT);
        uriMatcher.addURI("com.yy.yymeet.provider.sns_content", "sns_draft/#",
                SNS_DRAFT_CONTENT_ITEM);

    }

    public SnsContentProvider() {
        super();
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs yield null here, while the other operations throw for them.
        String type = null;
        switch (uriMatcher.match(uri)) {
            case SNS_CONTENT:
                type = "vnd.android.cursor.dir/vnd.yy.sns_content";
                break;
            case SNS_CONTENT_ITEM:
                type = "vnd.android.cursor.item/vnd.yy.sns_content";
                break;
            case SNS_DRAFT_CONTENT:
                type = "vnd.android.cursor.dir/vnd.yy.sns_draft";
                break;
            case SNS_DRAFT_CONTENT_ITEM:
                type = "vnd.android.cursor.item/vnd.yy.sns_draft";
                break;
        }
        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case SNS_CONTENT:
                queryBuilder.setTables("sns_content");
                break;
            case SNS_CONTENT_ITEM:
                queryBuilder.setTables("sns_content");
                // Segment 1 is the numeric id; SQLiteQueryBuilder joins this clause with any
                // caller selection using AND.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case SNS_DRAFT_CONTENT:
                queryBuilder.setTables("sns_draft");
                break;
            case SNS_DRAFT_CONTENT_ITEM:
                queryBuilder.setTables("sns_draft");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unkown URI:" + uri);
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder, null);
        if (cursor != null) {
            // The request URI is registered, so a notifyChange on that URI from the write methods
            // reaches observers of this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.info("yymeet-contentprovider", "enter SnsContentProvider#delete");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        // Collection URIs pass the caller's selection through unchanged, so a null selection
        // deletes every row of that table.
        switch (uriMatcher.match(uri)) {
            case SNS_CONTENT:
                count = db.delete("sns_content", selection, selectionArgs);
                break;
            case SNS_CONTENT_ITEM:
                String id = uri.getPathSegments().get(1);
                // The id clause comes first, so a caller-supplied selection can only narrow the
                // match further. For example, "/sns_content/5" with "uid=?" becomes "_id = 5 AND
                // (uid=?)".
                selection = "_id = " + id
                        + (selection != null ? " AND (" + selection + ")" : "");
                count = db.delete("sns_content", selection, selectionArgs);
                break;
            case SNS_DRAFT_CONTENT:
                count = db.delete("sns_draft", selection, selectionArgs);
                break;
            case SNS_DRAFT_CONTENT_ITEM:
                String _id = uri.getPathSegments().get(1);
                // Same id-first clause as for sns_content, applied to the draft table.
                selection = "_id = " + _id
                        + (selection != null ? " AND (" + selection + ")" : "");
                count = db.delete("sns_draft", selection, selectionArgs);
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
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.info("yymeet-contentprovider", "enter SnsContentProvider#insert(): uri = " + uri);
        long rowId;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Only the two collection URIs are accepted; item URIs throw. The insert-or-replace marker
        // is not handled here, so values go to SQLite as given.
        switch (uriMatcher.match(uri)) {
            case SNS_CONTENT:
                rowId = db.insert("sns_content", null, values);
                break;
            case SNS_DRAFT_CONTENT:
                rowId = db.insert("sns_draft", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // SQLiteDatabase.insert returns -1 when the row could not be written.
        if (rowId != -1) {
            Uri resUri = ContentUris.withAppendedId(uri, rowId);
            // Unlike update and delete, the notification goes to the new row's URI rather than the
            // request URI.
            getContext().getContentResolver().notifyChange(resUri, null);
            return resUri;
        } else {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int rowsNum = 0;
        // The collection URI is notified after each batch, even when it inserted nothing or was
        // rolled back. Item URIs and unknown URIs leave the switch and reach the
        // UnsupportedOperationException.
        switch (uriMatcher.match(uri)) {
            case SNS_CONTENT:
                rowsNum = insertSnsContentBatch(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return rowsNum;
            case SNS_DRAFT_CONTENT:
                rowsNum = insertSnsDraftBatch(db, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return rowsNum;
        }
        throw new UnsupportedOperationException("bulkInsert not support for " + uri);
    }

    /**
     * Writes every row inside one transaction and returns how many rows SQLite accepted, or 0 if
     * anything threw. A row for which SQLite returns -1 is left out of the count without stopping
     * the batch; for example three rows with one rejected return 2 and commit the other two.
     */
    private int insertSnsContentBatch(SQLiteDatabase db, ContentValues[] values) {
        long rowId;
        int insertCount = 0;
        try {
            db.beginTransaction();
            for (ContentValues contentValues : values) {
                boolean insertOrReplace = false;
                if (contentValues.containsKey(insertOrReplaceKey)) {
                    // The Boolean is unboxed, so a marker whose value is null throws and rolls
                    // back the whole batch; the row is copied before the marker is removed,
                    // leaving the caller's array unchanged.
                    insertOrReplace = contentValues.getAsBoolean(insertOrReplaceKey);
                    contentValues = new ContentValues(contentValues);
                    contentValues.remove(insertOrReplaceKey);
                }
                if (insertOrReplace) {
                    // SQLite's replace deletes any existing row that conflicts on a unique key and
                    // then inserts this one, so a clash overwrites instead of being rejected.
                    rowId = db.replace("sns_content", null, contentValues);
                } else {
                    rowId = db.insert("sns_content", null, contentValues);
                }
                if (rowId != -1) {
                    insertCount++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception skips setTransactionSuccessful, so endTransaction rolls back every
            // row, and the count is reset to zero.
            insertCount = 0;
            BaseLogger.error("yymeet-database", "bulk insert task error : ", e);
        } finally {
            try {
                // endTransaction commits only if setTransactionSuccessful was reached; a failure
                // here is logged and the count computed above is still returned.
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.error("yymeet-database", "bulk insert task error : ", e);
            }
        }
        return insertCount;
    }

    /**
     * Same transaction, counting and rollback rules as the sns_content batch, but every row is a
     * plain insert with no marker handling.
     */
    private int insertSnsDraftBatch(SQLiteDatabase db, ContentValues[] values) {
        long rowId;
        int insertCount = 0;
        try {
            db.beginTransaction();
            for (ContentValues contentValues : values) {
                rowId = db.insert("sns_draft", null, contentValues);
                if (rowId != -1) {
                    insertCount++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            insertCount = 0;
            BaseLogger.error("yymeet-database", "bulk insert task error : ", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                BaseLogger.error("yymeet-database", "bulk insert task error : ", e);
            }
        }
        return insertCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseLogger.info("yymeet-contentprovider", "enter SnsContentProvider#update");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        // Item URIs put the id clause first and parenthesise the caller's selection, as delete
        // does, so the selection can only narrow the single-row match.
        switch (uriMatcher.match(uri)) {
            case SNS_CONTENT:
                count = db.update("sns_content", values, selection, selectionArgs);
                break;
            case SNS_CONTENT_ITEM:
                String seqId = uri.getPathSegments().get(1);
                selection = "_id = " + seqId
                        + (selection != null ? " AND (" + selection + ")" : "");
                count = db.update("sns_content", values, selection, selectionArgs);
                break;
            case SNS_DRAFT_CONTENT:
                count = db.update("sns_draft", values, selection, selectionArgs);
                break;
            case SNS_DRAFT_CONTENT_ITEM:
                String plId = uri.getPathSegments().get(1);
                selection = "_id = " + plId
                        + (selection != null ? " AND (" + selection + ")" : "");
                count = db.update("sns_draft", values, selection, selectionArgs);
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
