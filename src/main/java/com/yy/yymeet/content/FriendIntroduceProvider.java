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
 * 数据库 friendintroduce 表的 ContentProvider
 * 
 */
public class FriendIntroduceProvider extends ContentProvider {
    /** authority */
	private static final String AUTHORITY = "com.yy.yymeet.provider.friendintroduce";
    /**
     * Cursor 使用 FriendIntroduceProvider 表对应的 uri 形式
     */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "friendintroduce");

    private static UriMatcher URI_MATCHER;

    private static final int FRIEND_INTRODUCE = 1;

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "friendintroduce", FRIEND_INTRODUCE);
	}
	
	/**
	 * 初始化数据库helper
	 */
    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());

        return true;
    }

    /**
     * 查询
     * 
     * @return 满足查询条件的 cursor
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseLogger.debug("yymeet-contentprovider", "enter FriendIntroduceProvider#query");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Only the exact table path matches; a uri with an appended id is rejected.
        switch (URI_MATCHER.match(uri)) {
            case FRIEND_INTRODUCE:
                qb.setTables("friendintroduce");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);

        // Tell the cursor what Uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }
    
    /**
     * 获取 mimeType
     */
    @Override
    public String getType(Uri uri) {
    	// Only the table uri has a MIME type; any other uri yields null instead of an exception.
    	String type = null;

        switch (URI_MATCHER.match(uri)) {
            case FRIEND_INTRODUCE:
            	type = "vnd.android.cursor.dir/vnd.yy.friendintroduce";
                break;
            default:
                break;
        }

        return type;
    }
    
    /**
     * 插入一行
     * 
     * @return 新插入的这一行的 uri
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.debug("yymeet-contentprovider", "enter FriendIntroduceProvider#insert");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long id = 0;

        switch (URI_MATCHER.match(uri)) {
            case FRIEND_INTRODUCE:
                boolean replace = false;
                // The "__sql_insert_or_replace__" flag is a control key, not a column, so it is
                // stripped from a copy before the row reaches SQLite; the caller's ContentValues
                // are left untouched.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    // getAsBoolean returns a Boolean, so a key present with a null value would
                    // fail on unboxing here.
                    replace = values.getAsBoolean("__sql_insert_or_replace__");
                    ContentValues tempValues = new ContentValues(values);
                    tempValues.remove("__sql_insert_or_replace__");
                    values = tempValues;
                }
                if (replace) {
                    // replace performs INSERT OR REPLACE, so a row that conflicts on a unique key
                    // is deleted and re-inserted, taking a new rowid.
                    id = db.replace("friendintroduce", null, values);
                } else {
                    id = db.insert("friendintroduce", null, values);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // insert and replace return -1 on failure, so any non-positive id is treated as a failed
        // write; observers are notified only after a successful write.
        if (id <= 0) {
            throw new SQLiteException("Failed to insert row into " + id);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        // The returned uri is the table uri with the new rowid appended, for example
        // .../friendintroduce/42, even though this provider matches no per-row path.
        return ContentUris.withAppendedId(uri, id);
    }
     
    /**
     * 删除
     * 
     * @return 影响的行数
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.debug("yymeet-contentprovider", "enter FriendIntroduceProvider#delete");
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String table = null;

        switch (URI_MATCHER.match(uri)) {
            case FRIEND_INTRODUCE:
                table = "friendintroduce";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null selection deletes every row in the table.
        count = db.delete(table, selection, selectionArgs);

        // Notify any watching cursors
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
     
    /**
     * 更新
     * 
     * @return 影响的行数
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String table = null;

        switch (URI_MATCHER.match(uri)) {
            case FRIEND_INTRODUCE:
                table = "friendintroduce";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        count = db.update(table, values, selection, selectionArgs);

        // Notify any watching cursors
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        String table = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        switch (URI_MATCHER.match(uri)) {
            case FRIEND_INTRODUCE:
                table = "friendintroduce";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI for FriendIntroduceProvider.bulkInsert:" + uri);
        }

        // All rows are written in one transaction, so either all of them are committed together
        // or, on SQLException, none are.
        try {
            db.beginTransaction();

            ContentValues tempValues = null;
            for (ContentValues value : values) {
                boolean replace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    replace = value.getAsBoolean("__sql_insert_or_replace__");
                    tempValues = new ContentValues(value);
                    tempValues.remove("__sql_insert_or_replace__");
                    value = tempValues;
                }
                long id = 0;
                if (replace) {
                    id = db.replace(table, null, value);
                } else {
                    id = db.insert(table, null, value);
                }
                // Rows whose write failed (id of -1) are skipped from the count without aborting
                // the batch.
                if (id > 0) {
                    count++;
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            count = 0;
            BaseLogger.errorWithThrowable("yymeet-contentprovider", "bulk insert friend request error", e);
        } finally {
            db.endTransaction();
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
