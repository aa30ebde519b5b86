package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;

/**
 * Provide the chat data in the database for other components.
 *
 */
public class ChatProvider extends ContentProvider {

    public static final Uri chatsUri = Uri
            .parse("content://com.yy.yymeet.provider.chat/chats");
    public static final Uri chatsSlashUri = Uri
            .parse("content://com.yy.yymeet.provider.chat/chats/");
    /**
     * Append the chat id; parseId reads it from the third path segment.
     */
    public static final Uri chatsCidUri = Uri
            .parse("content://com.yy.yymeet.provider.chat/chats/cid/");
    public static final Uri chatsUnreadUri = Uri
            .parse("content://com.yy.yymeet.provider.chat/chatsunread");
    /** The chats table, as the history loaders name it. */
    public static final Uri CONTENT_URI = chatsUri;
    /** One chat by its chat id: append the chat id. */
    public static final Uri CONTENT_ID_URI_BASE = chatsCidUri;
    /** The per-chat settings (top, notify, media notify) stand in the chats rows. */
    public static final Uri CONTENT_URI_CHAT_SETTING = chatsUri;

    private static final int CHATS = 1;
    private static final int CHATSID = 2;
    private static final int CHATSCID = 3;
    private static final int CHATSUNREAD = 4;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.yy.yymeet.provider.chat", "chats", CHATS);
        uriMatcher.addURI("com.yy.yymeet.provider.chat", "chats/#", CHATSID);
        uriMatcher.addURI("com.yy.yymeet.provider.chat", "chats/cid/*",
                CHATSCID);
        uriMatcher.addURI("com.yy.yymeet.provider.chat", "chatsunread",
                CHATSUNREAD);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {

        String type = null;

        switch (uriMatcher.match(uri)) {
        case CHATS:
            type = "vnd.android.cursor.dir/vnd.yy.chat";
            break;
        case CHATSID:
        case CHATSCID:
            type = "vnd.android.cursor.item/vnd.yy.chat";
            break;
        // This path has no MIME type; query, update and delete reject it, and only bulkInsert
        // handles it.
        case CHATSUNREAD:
            break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.debug("yymeet-contentprovider","enter ChatProvider#insert");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long rowID;
        Uri dest = null;

        // Adds search_pinyin to the caller's values in place, before the URI is checked.
        addSearchPinyin(values);

        switch (uriMatcher.match(uri)) {
        case CHATS:
            rowID = db.insert("chats", null, values);
            // insert answers -1 rather than throwing when the row is rejected.
            if (rowID > 0) {
                dest = ContentUris.withAppendedId(uri, rowID);
                // History listeners are told as well, as after every change below.
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(
                        HistoryProvider.historyUri, null);
            } else {
                throw new SQLException("Failed to insert row into " + uri);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return dest;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
        case CHATS:
            queryBuilder.setTables("chats");
            break;
        case CHATSID:
            queryBuilder.setTables("chats");
            // '#' in the matcher guarantees a number here.
            queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case CHATSCID:
            queryBuilder.setTables("chats");
            queryBuilder.appendWhere("chat_id="
                    + parseId(uri, 2));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder, null);
        /*
         * register to watch a content URI for changes
         */
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        BaseLogger.debug("yymeet-contentprovider","enter ChatProvider#update");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;

        addSearchPinyin(values);

        switch (uriMatcher.match(uri)) {
        case CHATS:
            // A null selection updates every chat.
            count = db.update("chats", values, selection, selectionArgs);
            break;

        case CHATSID:
            String noteID = uri.getPathSegments().get(1);
            // The caller's selection is parenthesised, so an OR in it cannot widen the match
            // beyond this row.
            count = db.update("chats", values,
                    "_id = " + noteID
                            + (selection != null ? " AND (" + selection + ")"
                                    : ""), selectionArgs);

            break;

        case CHATSCID:
            long cid = parseId(uri, 2);
            count = db.update("chats", values,
                    "chat_id = " + cid
                            + (selection != null ? " AND (" + selection + ")"
                                    : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Nobody is notified when no row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(
                    HistoryProvider.historyUri, null);
        }

        return count;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.debug("yymeet-contentprovider","enter ChatProvider#delete");

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
        case CHATS:
            // A null selection deletes every chat.
            count = db.delete("chats", selection, selectionArgs);
            break;

        case CHATSID:
            String id = uri.getPathSegments().get(1);

            count = db.delete("chats",
                    "_id = " + id
                            + (selection != null ? " AND (" + selection + ")"
                                    : ""), selectionArgs);

            break;

        case CHATSCID:
            long cid = parseId(uri, 2);

            count = db.delete("chats",
                    "chat_id = " + cid
                            + (selection != null ? " AND (" + selection + ")"
                                    : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(
                    HistoryProvider.historyUri, null);
        }

        return count;
    }

    /**
     * 增加聊天记录
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        BaseLogger.debug("yymeet-contentprovider","enter ChatProvider#bulkInsert");
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (uriMatcher.match(uri)) {
        case CHATS:
            count = insertChatsBulk(db, values);
            break;

        case CHATSUNREAD:
            count = updateUnread(db, values);
            // Listeners on the chats list learn of the new counts too; the unread URI and history
            // are notified below.
            if (count > 0)
                getContext().getContentResolver().notifyChange(chatsUri, null);
            break;

        default:
            throw new UnsupportedOperationException(
                    "bulkInsert not support for " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(
                    HistoryProvider.historyUri, null);
        }
        return count;
    }

    private int updateUnread(SQLiteDatabase db, ContentValues[] values) {
        int updated = 0;

        // Null or empty input changes nothing and returns 0.
        if (db == null || values == null || values.length <= 0)
            return updated;

        String sql = "UPDATE chats SET unread = ? ,unread_at_me = ? , unread_re_me = ?  WHERE chat_id = ? ";

        // Compiled once and rebound for each row.
        SQLiteStatement stmnt = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                if (cv == null)
                    continue;
                Long cid = cv.getAsLong("chat_id");
                Integer unread = cv.getAsInteger("unread");

                Integer atme = cv
                        .getAsInteger("unread_at_me");
                // A missing at-me or re-me count is written as 0, clearing any stored value.
                if (atme == null)
                    atme = 0;

                Integer reme = cv
                        .getAsInteger("unread_re_me");
                if (reme == null)
                    reme = 0;

                // Rows lacking chat_id or unread are skipped and not counted.
                if (cid == null || unread == null)
                    continue;

                stmnt.bindLong(1, unread);
                stmnt.bindLong(2, atme);
                stmnt.bindLong(3, reme);
                stmnt.bindLong(4, cid);
                stmnt.execute();
                // Counts executed statements, including those whose chat id matched no row.
                ++updated;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            BaseLogger.errorWithThrowable("yymeet-database",
                    "ChatProvider#updateUnread fail", e);
            // a failed batch reports nothing updated
            updated = 0;
        } finally {
            // Without setTransactionSuccessful, this rolls back the whole batch.
            db.endTransaction();
        }

        return updated;
    }

    /**
     * 批量插入聊天数据
     */
    private int insertChatsBulk(SQLiteDatabase db, ContentValues[] values) {
        int count = 0;
        try {
            db.beginTransaction();
            for (ContentValues cv : values) {
                // Pinyin is added to the caller's own values, before the copy below.
                addSearchPinyin(cv);

                boolean insertOrReplace = false;
                if (cv.containsKey("__sql_insert_or_replace__")) {
                    insertOrReplace = cv
                            .getAsBoolean("__sql_insert_or_replace__");
                    // The marker key is removed from a copy, so the caller's values keep it while
                    // the column is never written.
                    cv = new ContentValues(cv);
                    cv.remove("__sql_insert_or_replace__");
                }

                // replace removes a conflicting row and inserts the new one; insert answers -1 on
                // conflict without throwing.
                long cid = insertOrReplace ? db.replace("chats", null, cv) : db.insert("chats",
                        null, cv);

                // A rejected row is left out of the count, but the batch goes on.
                if (cid > 0)
                    count++;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // A thrown SQLException rolls back everything, so nothing is reported as inserted.
            count = 0;
            BaseLogger.errorWithThrowable("yymeet-database","bulk insert group error",e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private static long parseId(Uri uri, int index) {
        try {
            // Example: chats/cid/42 has segments chats, cid and 42, so index 2 gives 42.
            return Long.parseLong(uri.getPathSegments().get(index));
        } catch (NumberFormatException e) {
            // A non-numeric id is reported like an unknown URI.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void addSearchPinyin(ContentValues values) {
        if (values != null) {
            String name = values.getAsString("chat_name");
            // Only values that set chat_name get search_pinyin, so an update without it keeps the
            // stored one.
            if (name != null) {
                values.put("search_pinyin",
                        PinyinUtil.toPinyin(getContext(), name));
            }
        }
    }
}
