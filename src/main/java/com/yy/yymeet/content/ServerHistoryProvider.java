/*
 * Exposes the serverhistorymessages table of the shared database as a content provider, addressing
 * either the whole table or one row by numeric _id. Every operation takes its database from
 * DatabaseHelper, which onCreate initialises. Successful inserts, updates and deletes notify
 * observers of the request URI and also of HistoryProvider.historyUri, so observers of the general
 * history list are told as well. Inserts also hand the new row to MessageNotifier, together with
 * the chat id, content and time read from the inserted values.
 */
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
import com.yy.yymeet.message.MessageNotifier;

public class ServerHistoryProvider extends ContentProvider {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_CHAT_ID = "chat_id";

    public static final Uri serverMessagesUri = Uri
            .parse("content://com.yy.yymeet.provider.serverhistory/servermessages");

    public static final Uri serverMessagesDirUri = Uri
            .parse("content://com.yy.yymeet.provider.serverhistory/servermessages/");

    /**
     * Match codes from uriMatcher; the item code is for a path whose numeric id is read back as
     * path segment 1 by the handlers.
     */
    private static final int SERVER_MESSAGES = 1;
    private static final int SERVER_MESSAGE_ID = 2;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.yy.yymeet.provider.serverhistory", "servermessages",
                SERVER_MESSAGES);
        // The # wildcard matches only a numeric segment, so an item URI with a non-numeric id gets
        // NO_MATCH and every operation rejects it as unknown.
        uriMatcher.addURI("com.yy.yymeet.provider.serverhistory", "servermessages/#",
                SERVER_MESSAGE_ID);
    }

    @Override
    public boolean onCreate() {
        // The providers share one database through DatabaseHelper, so each one initialises it
        // here.
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs yield null here instead of the IllegalArgumentException the other
        // operations throw.
        String type = null;

        switch (uriMatcher.match(uri)) {
            case SERVER_MESSAGES:
                type = "vnd.android.cursor.dir/vnd.yy.severmessage";
                break;
            case SERVER_MESSAGE_ID:
                type = "vnd.android.cursor.item/vnd.yy.severmessage";
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.info("yymeet-contentprovider", "enter ServerHistoryProvider#insert");
        long rowId = 0;

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // Only the collection URI is accepted; an item URI falls to the default branch and throws.
        final int t_match = uriMatcher.match(uri);

        switch (t_match) {
            case SERVER_MESSAGES:
                rowId = db.insert("serverhistorymessages", null, values);
                // A row id of 0 or less, including SQLite's -1 failure value, falls through to the
                // SQLException at the end.
                if (rowId > 0) {
                    Uri serverHistoryUri = ContentUris.withAppendedId(uri, rowId);
                    // The collection URI is notified, not the new item URI that is returned.
                    getContext().getContentResolver().notifyChange(uri, null);
                    // also notify observers of the history provider
                    if (t_match == SERVER_MESSAGES) {
                        getContext().getContentResolver().notifyChange(HistoryProvider.historyUri, null);
                    }
                    if (values != null) {
                        // chat_id and time are unboxed from Long, so whenever values is non-null
                        // both keys must hold numbers or the call throws after the row is already
                        // written.
                        long buddyId = values.getAsLong(KEY_CHAT_ID);
                        String content = values.getAsString(KEY_CONTENT);
                        long insertTime = values.getAsLong("time");
                        // The notifier is initialised with this provider's context on every insert
                        // before the new row id is reported to it.
                        MessageNotifier.getInstance()
                                .init(getContext())
                                .onMessageInserted(rowId, buddyId, content, insertTime, 2);
                    }
                    return serverHistoryUri;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Reached only when the insert branch did not return a positive row id.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projections, String selection, String[] selectionArgs,
            String sort) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case SERVER_MESSAGES:
                builder.setTables("serverhistorymessages");
                break;
            case SERVER_MESSAGE_ID:
                builder.setTables("serverhistorymessages");
                // Segment 1 is the numeric id guaranteed by the # pattern; SQLiteQueryBuilder
                // combines this clause with any caller selection using AND.
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = builder.query(db, projections, selection, selectionArgs, null, null, sort,
                null);
        // Registering the request URI lets the notifyChange calls in insert, update and delete
        // reach observers of this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;

        final int t_match = uriMatcher.match(uri);
        switch (t_match) {
            case SERVER_MESSAGES:
                count = db.update("serverhistorymessages", values, selection, selectionArgs);
                break;
            case SERVER_MESSAGE_ID:
                String serverHistoryId = uri.getPathSegments().get(1);
                // The id clause comes first and the caller's selection is parenthesised, so for
                // /servermessages/7 with "read=0" the clause is "_id = 7 AND (read=0)" and an OR
                // inside the selection cannot reach other rows.
                count = db.update(
                        "serverhistorymessages",
                        values,
                        "_id = "
                                + serverHistoryId
                                + (selection != null ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (t_match == SERVER_MESSAGES || t_match == SERVER_MESSAGE_ID) {
                getContext().getContentResolver().notifyChange(HistoryProvider.historyUri, null);
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.info("yymeet-contentprovider", "enter ServerHistoryProvider#delete");
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Starts at zero so the count is defined before the switch assigns it.
        int count = 0;
        final int t_match = uriMatcher.match(uri);
        switch (t_match) {
            case SERVER_MESSAGES:
                count = db.delete("serverhistorymessages", selection, selectionArgs);
                break;
            case SERVER_MESSAGE_ID:
                String id = uri.getPathSegments().get(1);
                // Same id-first clause as in update; with a null selection only the row with that
                // id is removed.
                count = db.delete(
                        "serverhistorymessages",
                        "_id = "
                                + id
                                + (selection != null ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No notification is sent when nothing was deleted.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (t_match == SERVER_MESSAGES || t_match == SERVER_MESSAGE_ID) {
                getContext().getContentResolver().notifyChange(HistoryProvider.historyUri, null);
            }
        }
        return count;
    }

}
