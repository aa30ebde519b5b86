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

public class TaskProvider extends ContentProvider {

    private static final String TAG = TaskProvider.class.getSimpleName();
    public static final Uri CONTENT_URI = Uri.parse("content://com.yy.yymeet.provider.task/task");
    public static final Uri TASK_URI = CONTENT_URI;
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    static {
    	URI_MATCHER.addURI("com.yy.yymeet.provider.task", "task", 1);
    	// Code 1 is the whole table and code 2 a single row by numeric id.
    	URI_MATCHER.addURI("com.yy.yymeet.provider.task", "task/#", 2);
    }
    
    @Override
    public boolean onCreate() {
		DatabaseHelper.init(getContext());
        
        return true;
    }
    
    @Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();   
        switch(URI_MATCHER.match(uri)){
        case 1:
            qb.setTables("task");
            break;
        case 2:
            qb.setTables("task");
            // The id comes from the URI path, and any selection passed in narrows it further.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
		default:
            throw new IllegalArgumentException("Unkown URI:" + uri);
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        if ( c != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        
        return c;
	}

    @Override
	public String getType(Uri uri) {
        String result = null;
        switch(URI_MATCHER.match(uri)){
        case 1:
            result = "vnd.android.cursor.dir/vnd.yy.task";
            break;
        case 2:
            result = "vnd.android.cursor.item/vnd.yy.task";
            break;
        }
        return result;
	}

    @Override
	public Uri insert(Uri uri, ContentValues values) {
    	BaseLogger.debug(TAG,"insert() : uri = "+uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Uri instertUri;
        switch (URI_MATCHER.match(uri)) {
        case 1:
            long rowId = db.insert("task", null, values);
            if (rowId == -1) {
                throw new IllegalArgumentException("Failed to insert row into " + uri);
            }
            instertUri = ContentUris.withAppendedId(uri, rowId);
            // The new row's URI is what gets notified; observers registered on the table with
            // descendants still hear it.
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
            // Observers are notified afterwards whether or not any row went in.
            insertedRowCount = insertValuesInTransaction(db, values);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
        return insertedRowCount;
    }
    
    /**
     * A null array throws NullPointerException here; an empty one commits an empty transaction and
     * returns 0.
     */
    private int insertValuesInTransaction(SQLiteDatabase db, ContentValues[] values) {
        int insertedRowCount = 0;
        try {
            db.beginTransaction();
            for(ContentValues value : values) {
                long result = db.insert("task", null, value);
                // Failed rows are skipped but still counted as attempts of the batch.
                if (result != -1) {
                    ++insertedRowCount;
                }
            }
            // If an SQLException escapes, all inserts roll back and 0 is returned.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            insertedRowCount = 0;
            BaseLogger.error("yymeet-database", "bulk insert task error : "+e);
        } finally {
            db.endTransaction();
        }
        return insertedRowCount;
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        String where;
        switch (URI_MATCHER.match(uri)) {
        case 1:
            count = db.delete("task",
                    selection, selectionArgs);
            break;
        case 2:
            where = "_id = "+uri.getPathSegments().get(1);
            if(selection != null){
                where += " AND (" + selection + ")";
            }
            count = db.delete("task",
                    where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
		// Unlike the other providers, observers are notified even when nothing was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        String where;
        switch (URI_MATCHER.match(uri)) {
        case 1:
			count = db.update("task", values, selection, selectionArgs);
            break;
        case 2:
            where = "_id = " + uri.getPathSegments().get(1);
            if (selection != null) {
                where += " AND (" + selection + ")";
            }
			count = db.update("task", values, where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        // Notification is sent even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
}
