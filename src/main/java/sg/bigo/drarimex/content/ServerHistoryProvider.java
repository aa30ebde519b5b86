/*
 * Content provider for the serverhistorymessages table, with one path for the whole table and a
 * numeric-suffix path for a single row. Successful writes notify the request URI and then
 * HistoryProvider.HISTORY_NOTIFY_URI, so observers of that URI also hear of changes here. Each
 * successful insert also passes the row id, chat id, content, time and the constant 2 to
 * SearchMsgManager. Single-row requests read the id from the second path segment and combine it
 * with any caller selection.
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
import sg.bigo.drarimex.message.SearchMsgManager;

public class ServerHistoryProvider extends ContentProvider {

    public static final Uri SERVER_MESSAGES_URI = Uri
            .parse("content://sg.bigo.xhalo.weihui.provider.serverhistory/servermessages");

    /**
     * A trailing slash adds no path segment, so this URI matches the same code as
     * SERVER_MESSAGES_URI.
     */
    public static final Uri SERVER_MESSAGES_TRAILING_URI = Uri
            .parse("content://sg.bigo.xhalo.weihui.provider.serverhistory/servermessages/");

    private static final int REQUEST_SERVER_MESSAGES = 1;
    private static final int REQUEST_SERVER_MESSAGES_SINGLE = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.serverhistory", "servermessages",
                REQUEST_SERVER_MESSAGES);
        // "#" matches one numeric segment, so "servermessages/15" yields the single-row code and a
        // non-numeric suffix matches nothing.
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.serverhistory", "servermessages/#",
                REQUEST_SERVER_MESSAGES_SINGLE);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case REQUEST_SERVER_MESSAGES: {
                return "vnd.android.cursor.dir/vnd.yy.severmessage";
            }
            case REQUEST_SERVER_MESSAGES_SINGLE: {
                return "vnd.android.cursor.item/vnd.yy.severmessage";
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter ServerHistoryProvider#insert");

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        Uri newObjectUri = null;
        long rowId = 0;
        // Only the whole-table path accepts inserts; an id-suffixed URI is rejected.
        switch (URI_MATCHER.match(uri)) {
            case REQUEST_SERVER_MESSAGES:
                rowId = db.insert("serverhistorymessages", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // insert returns -1 on error, so any non-positive id stops here before notifications or
        // search indexing.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        newObjectUri = ContentUris.withAppendedId(uri, rowId);

        switch (URI_MATCHER.match(uri)) {
            case REQUEST_SERVER_MESSAGES: {
                getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_NOTIFY_URI, null);
            }
            break;
        }

        // chat_id and time are unboxed to long, so a non-null values must carry both as numbers.
        // The search entry is written only after the row insert succeeded and both notifications
        // were sent.
        if (values != null) {
            long chatId = values.getAsLong("chat_id");
            String content = values.getAsString("content");
            long time = values.getAsLong("time");
            SearchMsgManager.getInstance().setContext(getContext())
                    .insertMessage(rowId, chatId, content, time, 2);
        }
        return newObjectUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case REQUEST_SERVER_MESSAGES: {
                builder.setTables("serverhistorymessages");
            }
            break;
            case REQUEST_SERVER_MESSAGES_SINGLE: {
                builder.setTables("serverhistorymessages");
                // The matcher has already limited this segment to digits. appendWhere ANDs it with
                // the caller's selection. Example: ".../servermessages/15" queries with _id=15.
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            }
            break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        final SQLiteDatabase database = DatabaseHelper.getDatabase();

        // The trailing null is the LIMIT, so all matching rows are returned.
        final Cursor cursor = builder.query(database, projection, selection, selectionArgs, null,
                null, sortOrder, null);
        cursor.setNotificationUri(getContext().getContentResolver(),
                uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        switch (URI_MATCHER.match(uri)) {
            // For the whole-table path the caller's selection is used unchanged, so a null
            // selection updates every row.
            case REQUEST_SERVER_MESSAGES:
                break;
            case REQUEST_SERVER_MESSAGES_SINGLE:
                // Example: a URI ending in /15 with selection "read=0" becomes "_id = 15 AND
                // (read=0)". The parentheses keep any OR in the caller's clause inside the id
                // restriction.
                String where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND (" + selection + ")";
                }

                selection = where;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        int count = db.update("serverhistorymessages", values, selection,
                selectionArgs);

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            // Only the two matched codes reach this point, so HISTORY_NOTIFY_URI is notified after
            // every update that changed rows.
            switch (URI_MATCHER.match(uri)) {
                case REQUEST_SERVER_MESSAGES:
                case REQUEST_SERVER_MESSAGES_SINGLE: {
                    getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_NOTIFY_URI, null);
                }
                break;
            }
        }

        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LevelLogUtil.debug("xhalo-contentprovider", "enter ServerHistoryProvider#delete");

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        int count = 0;

        switch (URI_MATCHER.match(uri)) {
            case REQUEST_SERVER_MESSAGES: {
                count = db.delete("serverhistorymessages", selection,
                        selectionArgs);
            }
            break;

            case REQUEST_SERVER_MESSAGES_SINGLE: {
                // Built the same way as in update: the id from the path, ANDed with the
                // parenthesised caller selection.
                String where = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND (" + selection + ")";
                }
                count = db.delete("serverhistorymessages", where,
                        selectionArgs);
            }
            break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Both notifications are sent only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            switch (URI_MATCHER.match(uri)) {
                case REQUEST_SERVER_MESSAGES:
                case REQUEST_SERVER_MESSAGES_SINGLE: {
                    getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_NOTIFY_URI, null);
                }
                break;
            }
        }

        return count;
    }
}
