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
 * 好友请求 ContentProvider
 * 
 */
public class FriendRequestProvider extends ContentProvider {

    private static final String AUTHORITY = "com.yy.yymeet.provider.friendrequest";
    /**
     * Cursor 使用表对应的 uri 形式
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + "friendrequest");
    /**
     * Chat rows live in a separate table reached through this uri; only insert, query, update and
     * delete accept it.
     */
    public static final Uri CHAT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + "friendrequestchat");
    public static final Uri FRIEND_REQUEST_URI = CONTENT_URI;
    /** Messages left with friend requests, per chat peer. */
    public static final Uri LEAVE_MSG_URI = CHAT_CONTENT_URI;
    public static final Uri CONTENT_URI_ALT = CHAT_CONTENT_URI;
    private static UriMatcher URI_MATCHER;

    private static final int FRIENDREQUEST = 1;
    private static final int CHAT = 2;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "friendrequest", FRIENDREQUEST);
        URI_MATCHER.addURI(AUTHORITY, "friendrequestchat", CHAT);
    }

    /**
     * 初始化数据库对象
     */
    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseLogger.debug("yymeet-contentprovider", "enter FriendRequestProvider#query");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case FRIENDREQUEST:
                qb.setTables("friendrequest");
                break;
            case CHAT:
                qb.setTables("friendrequestchat");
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

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.debug("yymeet-contentprovider", "enter FriendRequestProvider#insert");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long id = 0;
        switch (URI_MATCHER.match(uri)) {
            case FRIENDREQUEST:
                boolean replace = false;
                // The replace flag is honoured only for friendrequest; chat inserts always use a
                // plain insert, so the key would reach SQLite as a column there.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    replace = values.getAsBoolean("__sql_insert_or_replace__");
                    ContentValues tempValues = new ContentValues(values);
                    tempValues.remove("__sql_insert_or_replace__");
                    values = tempValues;
                }
                if (replace) {
                    id = db.replace("friendrequest", null, values);
                } else {
                    id = db.insert("friendrequest", null, values);
                }
                break;
            case CHAT:
                id = db.insert("friendrequestchat", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        if (id <= 0) {
            throw new SQLiteException("Failed to insert row into " + id);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.debug("yymeet-contentprovider", "enter FriendRequestProvider#delete");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case FRIENDREQUEST:
                count = db.delete("friendrequest", selection, selectionArgs);
                break;
            case CHAT:
                count = db.delete("friendrequestchat", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify any watching cursors
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;
        boolean noticeUri = true;
        switch (URI_MATCHER.match(uri)) {
            case FRIENDREQUEST:
                // "notice_uri" is a control key removed before the update so SQLite never sees it;
                // false suppresses the change notification for this write. It is removed from the
                // caller's own ContentValues, not a copy.
                if (values.containsKey("notice_uri")) {
                    noticeUri = values.getAsBoolean("notice_uri");
                    values.remove("notice_uri");
                }
                count = db.update("friendrequest", values, selection, selectionArgs);
                break;
            case CHAT:
                count = db.update("friendrequestchat", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notify any watching cursors
        if (count > 0 && noticeUri) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Bulk insert is limited to the friendrequest table; a chat uri is rejected.
        switch (URI_MATCHER.match(uri)) {
            case FRIENDREQUEST:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI for FriendRequest.bulkInsert:" + uri);
        }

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
                    id = db.replace("friendrequest", null, value);
                } else {
                    id = db.insert("friendrequest", null, value);
                }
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

    @Override
    public String getType(Uri uri) {
        String type;
        // The chat uri has no MIME type and yields null.
        switch (URI_MATCHER.match(uri)) {
            case FRIENDREQUEST:
                type = "vnd.android.cursor.dir/vnd.yy.friendrequest";
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

}
