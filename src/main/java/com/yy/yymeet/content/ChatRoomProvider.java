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

/**
 * Provide the chat room data in the database for other components.
 * 
 */
public class ChatRoomProvider extends ContentProvider {
    /**
     * The slash variants match the same codes as the plain URIs, because Uri.getPathSegments drops
     * the empty trailing segment. Notifications still go out on whichever URI instance was passed
     * in or chosen below.
     */
    public static final Uri invitationsUri = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/invitations");
    public static final Uri invitationsSlashUri = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/invitations/");
    public static final Uri historiesUri = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/histories");
    public static final Uri historiesSlashUri = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/histories/");
    /**
     * UriMatcher's "#" matches digits only, so "histories/unique" resolves to HISTORIES_UNIQUE and
     * never to HISTORIES_ID.
     */
    public static final Uri historiesUniqueUri = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/histories/unique");
    public static final Uri roomsUri = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/rooms");

    /** Room invitations; observed for the unread count of invitations. */
    public static final Uri CONTENT_URI = invitationsUri;
    /**
     * These names are aliases of three URIs. An observer on any alias of a URI gets the same
     * notifications as one on the base constant.
     */
    public static final Uri ROOM_INVITE_URI = invitationsUri;
    /** Rooms the user was in; append an id for one entry. */
    public static final Uri ROOM_HISTORY_URI = historiesUri;
    public static final Uri ROOM_HISTORY_INSERT_URI = historiesUri;
    public static final Uri ROOM_HISTORY_ITEM_URI = historiesUri;
    public static final Uri ROOM_INFO_URI = roomsUri;
    public static final Uri CONTENT_URI_ROOM_INVITES = invitationsUri;
    /** Rooms the user has read; append a room id to delete its entry. */
    public static final Uri CONTENT_URI_ROOM_READS = historiesUri;
    public static final Uri CONTENT_URI_ROOM_READ = historiesUri;
    public static final Uri CONTENT_URI_ROOM_READ_ID = historiesUri;
    public static final Uri CONTENT_URI_ROOM_INFO = roomsUri;
    /** Chat-room topics the user entered. */
    public static final Uri CONTENT_URI_ROOM_TOPIC_HISTORY = Uri
            .parse("content://com.yy.yymeet.provider.chatroom/topics");

    /**
     * Match codes are private to this provider and need only be distinct from each other.
     */
    private static final int INVITATIONS = 1;
    private static final int INVITATIONS_ID = 2;
    private static final int HISTORIES = 3;
    private static final int HISTORIES_ID = 4;
    private static final int HISTORIES_UNIQUE = 5;
    private static final int ROOMS = 6;
    private static final int TOPICS = 7;

    private static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH as the root, an unregistered URI matches -1 and reaches each method's
        // default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.yy.yymeet.provider.chatroom", "invitations",
                INVITATIONS);
        uriMatcher.addURI("com.yy.yymeet.provider.chatroom", "invitations/#",
                INVITATIONS_ID);
        uriMatcher
                .addURI("com.yy.yymeet.provider.chatroom", "histories", HISTORIES);
        uriMatcher.addURI("com.yy.yymeet.provider.chatroom", "histories/#",
                HISTORIES_ID);
        uriMatcher.addURI("com.yy.yymeet.provider.chatroom", "histories/unique",
                HISTORIES_UNIQUE);
        uriMatcher.addURI("com.yy.yymeet.provider.chatroom", "rooms", ROOMS);
        uriMatcher.addURI("com.yy.yymeet.provider.chatroom", "topics", TOPICS);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
        case INVITATIONS:
            return "vnd.android.cursor.dir/vnd.yy.chatroom.invitation";
        case INVITATIONS_ID:
            return "vnd.android.cursor.item/vnd.yy.chatroom.invitation";
        case HISTORIES:
            return "vnd.android.cursor.dir/vnd.yy.chatroom.history";
        case HISTORIES_ID:
            return "vnd.android.cursor.item/vnd.yy.chatroom.history";
        case HISTORIES_UNIQUE:
            return "vnd.android.cursor.dir/vnd.yy.chatroom.history";
        case ROOMS:
            return "vnd.android.cursor.dir/vnd.yy.chatroom.room";
        case TOPICS:
            return "vnd.android.cursor.dir/vnd.yy.chatroom.topic";
        }

        // Unmatched URIs have no MIME type.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Reads one of the four tables. An id URI narrows to one row, and histories/unique
        // collapses the history to one row per room.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String groupBy = null;
        switch (uriMatcher.match(uri)) {
        case INVITATIONS:
            queryBuilder.setTables("chat_room_invitation");
            break;
        case INVITATIONS_ID:
            queryBuilder.setTables("chat_room_invitation");
            // Segment 0 is the table name and segment 1 is the digits "#" matched. For example,
            // invitations/12 adds _id=12, ANDed with any caller selection.
            queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case HISTORIES:
            queryBuilder.setTables("chat_room_history");
            break;
        case HISTORIES_ID:
            queryBuilder.setTables("chat_room_history");
            queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case HISTORIES_UNIQUE:
            queryBuilder.setTables("chat_room_history");
            // Grouping by room_id yields one row per room. Columns that are not aggregated come
            // from a row SQLite picks within each group.
            groupBy = "room_id";
            break;
        case ROOMS:
            queryBuilder.setTables("chat_room");
            break;
        case TOPICS:
            queryBuilder.setTables("chat_room_topic_history");
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // There is no HAVING and no limit. sortOrder applies after grouping.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, groupBy, null, sortOrder, null);
        /*
         * register to watch a content URI for changes
         */
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long rowID;

        switch (uriMatcher.match(uri)) {
        case INVITATIONS:
            rowID = db.insert("chat_room_invitation", null, values);
            break;
        case HISTORIES:
            rowID = db.insert("chat_room_history", null, values);
            break;
        case ROOMS:
            rowID = db.insert("chat_room", null, values);
            break;
        case TOPICS:
            rowID = db.insert("chat_room_topic_history", null, values);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // db.insert returns -1 on failure, and 0 is treated as failure too. On success the result
        // is the URI with the row id appended, e.g. .../invitations/12, and observers of the
        // passed-in URI are notified.
        if (rowID > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, rowID);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // notifyUri is always the collection URI, so list observers see deletes made through an id
        // URI.
        int count = 0;
        Uri notifyUri = null;

        switch (uriMatcher.match(uri)) {
        case INVITATIONS:
            notifyUri = invitationsUri;
            count = db.delete("chat_room_invitation", selection, selectionArgs);
            break;
        case INVITATIONS_ID:
            notifyUri = invitationsUri;
            String sourceId = uri.getPathSegments().get(1);
            count = db.delete("chat_room_invitation", "_id=" + sourceId
                    + (selection != null ? " AND (" + selection + ")" : ""),
                    selectionArgs);
            break;
        case HISTORIES:
            notifyUri = historiesUri;
            count = db.delete("chat_room_history", selection, selectionArgs);
            break;
        case HISTORIES_ID:
            notifyUri = historiesUri;
            String noteId = uri.getPathSegments().get(1);
            // Unlike query, the id segment here is compared with room_id, not _id. So histories/5
            // deletes every history row of room 5, as the ROOM_READS doc says.
            count = db.delete("chat_room_history", "room_id=" + noteId
                    + (selection != null ? " AND (" + selection + ")" : ""),
                    selectionArgs);
            break;
        case ROOMS:
            notifyUri = roomsUri;
            count = db.delete("chat_room", selection, selectionArgs);
            break;
        case TOPICS:
            notifyUri = CONTENT_URI_ROOM_TOPIC_HISTORY;
            count = db.delete("chat_room_topic_history", selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Nothing is notified when no row matched.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(notifyUri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;
        Uri notifyUri = null;

        // Only invitations, rooms and topics can be updated. Any histories URI falls to the
        // default branch and throws.
        switch (uriMatcher.match(uri)) {
        case INVITATIONS:
            notifyUri = invitationsUri;
            count = db.update("chat_room_invitation", values, selection,
                    selectionArgs);
            break;

        case INVITATIONS_ID:
            notifyUri = invitationsUri;
            String sourceId = uri.getPathSegments().get(1);
            count = db.update("chat_room_invitation", values, "_id=" + sourceId
                    + (selection != null ? " AND (" + selection + ")" : ""),
                    selectionArgs);
            break;

        case ROOMS:
            notifyUri = roomsUri;
            count = db.update("chat_room", values, selection, selectionArgs);
            break;

        case TOPICS:
            notifyUri = CONTENT_URI_ROOM_TOPIC_HISTORY;
            count = db.update("chat_room_topic_history", values, selection, selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(notifyUri, null);
        }

        return count;
    }
}
