/*
 * Serves a harass-shield list of blocked callers and rooms through a content provider over the
 * shared DatabaseHelper database, with all URIs mapped to one code whether or not they carry a row
 * id. Inserts first delete rows describing the same caller or room, so each new entry replaces
 * older ones. Queries join the shield table with contact, sub-phonebook and chat-room tables to
 * add display names. Each query and onCreate re-arm a delayed HarassShieldCleaner run on the
 * database handler, and writes notify CONTENT_URI so cursors from query reload.
 */
package sg.bigo.drarimex.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class HarassShieldProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.harass_shield/shield_list");

    private static final UriMatcher uriMatcher;
    private Runnable refreshTask = new HarassShieldCleaner(this);

    /**
     * The first eight names match BASIC_COLUMNS, the stored table columns; the last five are the
     * aliases the LEFT JOINs in buildQuery add, so they exist only in query results.
     */
    public static final String[] ALL_COLUMNS = new String[] { "_id", "in_call_number", "in_call_uid", "room_id", "invite_uid",
            "expiry", "shield_type", "date", "contacts_info_name", "contacts_info_remark", "sub_phonebook_name", "chat_room_name",
            "chat_room_owner_uid" };
    public static final String[] BASIC_COLUMNS = new String[] { "_id", "in_call_number", "in_call_uid", "room_id", "invite_uid",
            "expiry", "shield_type", "date" };

    /**
     * Delay in milliseconds, 30 seconds, before refreshTask runs on the database handler.
     */
    private static long refreshDelay = 30000L;

    static {
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.harass_shield", "shield_list", 1);
        // Both the list path and the id path map to code 1; the id segment is read separately by
        // query, update and delete.
        uriMatcher.addURI("sg.bigo.xhalo.weihui.provider.harass_shield", "shield_list/#", 1);
    }

    /**
     * Removing the pending run before posting means repeated calls keep only one queued task,
     * pushed back 30 seconds from the latest call.
     */
    private void scheduleRefresh() {
        ThreadHandlers.getDbHandler().removeCallbacks(refreshTask);
        ThreadHandlers.getDbHandler().postDelayed(refreshTask, refreshDelay);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        scheduleRefresh();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Because both patterns share code 1, a single-row URI also reports the directory type.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.yy.harass_shield";
            default:
                return null;
        }
    }

    /**
     * Builds a delete selection from the row about to be inserted; values must carry shield_type,
     * since it is unboxed directly.
     */
    private void deleteDuplicates(ContentValues values) {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<String>();
        int shieldType = values.getAsInteger("shield_type").intValue();
        switch (shieldType) {
            // Type 1 matches by uid OR number, e.g. uid 5 and number "123" gives "in_call_uid=5 OR
            // in_call_number=?" with args ["123"]; the number is bound as an argument, the uid is
            // inlined.
            case 1:
                Integer uid = values.getAsInteger("in_call_uid");
                String number = values.getAsString("in_call_number");
                if (uid != null && uid.intValue() != 0) {
                    sb.append("in_call_uid").append("=").append(uid);
                }
                if (!TextUtils.isEmpty(number)) {
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    sb.append("in_call_number").append("=?");
                    args.add(number);
                }
                break;
            // Types 2 and 3 require both parts to match, e.g. invite_uid 7 and room_id 9 gives
            // "invite_uid=7 AND room_id=9"; a zero or missing value drops that part.
            case 2:
            case 3:
                Long roomId = values.getAsLong("room_id");
                Integer inviteUid = values.getAsInteger("invite_uid");
                if (inviteUid != null && inviteUid.intValue() != 0) {
                    sb.append("invite_uid").append("=").append(inviteUid);
                }
                if (roomId != null && roomId.longValue() != 0) {
                    if (sb.length() > 0) {
                        sb.append(" AND ");
                    }
                    sb.append("room_id").append("=").append(roomId);
                }
                break;
        }

        // An empty selection, from other shield types or all-zero or missing keys, skips the
        // delete, so nothing is removed for such input.
        if (sb.length() > 0) {
            int ret = DatabaseHelper.getDatabase().delete("harass_shield", sb.toString(),
                    args.isEmpty() ? null : args.toArray(new String[args.size()]));
            LevelLogUtil.debug(getClass().getSimpleName(), "deleteDuplicateForInsert ret=" + ret + "; deleteSelection=" + sb.toString());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        LevelLogUtil.debug(getClass().getSimpleName(), "insert uri=" + uri);
        // Earlier rows for the same caller or room are removed before inserting, so the new row
        // replaces them.
        deleteDuplicates(initialValues);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Uri myUri;
        switch (uriMatcher.match(uri)) {
            case 1:
                long rowID = db.insert("harass_shield", null, initialValues);
                // db.insert returns -1 on failure, so any non-positive id is treated as an error.
                if (rowID > 0) {
                    // Notifying CONTENT_URI reaches every cursor registered in query, whatever URI
                    // was used to insert.
                    getContext().getContentResolver().notifyChange(CONTENT_URI, null);
                    myUri = ContentUris.withAppendedId(uri, rowID);
                    LevelLogUtil.debug(getClass().getSimpleName(), "insert ret uri=" + myUri);
                    return myUri;
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LevelLogUtil.debug(getClass().getSimpleName(), "query uri=" + uri);
        List<String> pathSegments = uri.getPathSegments();
        // A URI such as shield_list/12 narrows the caller's selection to "_id = 12 AND
        // (selection)", or to "_id = 12" when selection is null.
        if (pathSegments != null && pathSegments.size() > 1) {
            StringBuilder selectionSb = new StringBuilder();
            selectionSb.append("_id").append(" = ").append(uri.getPathSegments().get(1));
            if (selection != null) {
                selectionSb.append(" AND (").append(selection).append(")");
            }
            selection = selectionSb.toString();
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                String query = buildQuery(projection, selection, sortOrder);
                SQLiteDatabase db = DatabaseHelper.getDatabase();
                LevelLogUtil.debug(getClass().getSimpleName(), "query selection=" + selection);
                Cursor c = db.rawQuery(query, selectionArgs);
                // Registers the cursor on CONTENT_URI, matching the URI that insert, update and
                // delete notify.
                c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
                // Each query postpones the pending refreshTask run by another 30 seconds.
                scheduleRefresh();
                return c;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private String buildQuery(String[] projection, String selection, String sortOrder) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        if (projection == null || projection.length == 0) {
            sb.append("* ");
        } else {
            for (String col : projection) {
                sb.append(col).append(", ");
            }
            // Removes the comma of the trailing ", ", e.g. ["_id", "date"] gives "SELECT _id, date
            // " before FROM.
            sb.deleteCharAt(sb.length() - 2);
        }

        sb.append("FROM ").append("harass_shield");

        // Adds contacts_info name and remark for a row whose in_call_uid or invite_uid matches a
        // contact uid.
        sb.append(" LEFT JOIN ").append("(SELECT uid AS contacts_info_uid, name AS contacts_info_name, remark AS contacts_info_remark FROM contacts_info) ")
                .append("ON (in_call_uid NOT NULL AND in_call_uid=contacts_info_uid) OR (invite_uid NOT NULL AND ")
                .append("contacts_info_uid=invite_uid)");

        // Adds the sub_phonebook name, matched by uid or by in_call_number against the formatted
        // phone.
        sb.append(" LEFT JOIN").append("(SELECT uid AS sub_phonebook_uid, name AS sub_phonebook_name, format_phone AS sub_phonebook_format_phone ")
                .append("FROM sub_phonebook) ")
                .append("ON (in_call_uid NOT NULL AND in_call_uid=sub_phonebook_uid) OR ")
                .append("(in_call_number NOT NULL AND in_call_number=sub_phonebook_format_phone) OR (invite_uid NOT NULL AND ")
                .append("invite_uid=sub_phonebook_uid)");

        // Adds chat room name and owner for rows with a room_id.
        sb.append(" LEFT JOIN ").append("(SELECT room_id AS chat_room_room_id, name AS chat_room_name, owner_uid AS chat_room_owner_uid ")
                .append("FROM chat_room) ")
                .append("ON room_id NOT NULL AND room_id=chat_room_room_id");

        if (!TextUtils.isEmpty(selection)) {
            sb.append(" WHERE ").append(selection);
        }

        // The joins can match several rows for one shield entry; grouping by _id returns one row
        // per entry.
        sb.append(" GROUP BY _id");

        if (!TextUtils.isEmpty(sortOrder)) {
            sb.append(" ORDER BY ").append(sortOrder);
        }

        return sb.toString();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LevelLogUtil.debug(getClass().getSimpleName(), "update uri=" + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> pathSegments = uri.getPathSegments();
        // Same id handling as query: a second path segment becomes an "_id = " clause ANDed with
        // the caller's selection.
        if (pathSegments != null && pathSegments.size() > 1) {
            StringBuilder selectionSb = new StringBuilder();
            selectionSb.append("_id").append(" = ").append(uri.getPathSegments().get(1));
            if (selection != null) {
                selectionSb.append(" AND (").append(selection).append(")");
            }
            selection = selectionSb.toString();
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                // db.update returns the number of rows changed, not a row id.
                int rowID = db.update("harass_shield", values, selection, selectionArgs);
                LevelLogUtil.debug(getClass().getSimpleName(), "update selection=" + selection);
                // Observers are notified only when at least one row changed.
                if (rowID > 0) {
                    getContext().getContentResolver().notifyChange(CONTENT_URI, null);
                }
                return rowID;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LevelLogUtil.debug(getClass().getSimpleName(), "delete uri=" + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            StringBuilder selectionSb = new StringBuilder();
            selectionSb.append("_id").append(" = ").append(uri.getPathSegments().get(1));
            if (selection != null) {
                selectionSb.append(" AND (").append(selection).append(")");
            }
            selection = selectionSb.toString();
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                // db.delete returns the number of rows removed; observers are notified only when
                // it is positive.
                int rowID = db.delete("harass_shield", selection, selectionArgs);
                LevelLogUtil.error(getClass().getSimpleName(), "delete selection=" + selection);
                if (rowID > 0) {
                    getContext().getContentResolver().notifyChange(CONTENT_URI, null);
                }
                return rowID;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] allValues) {
        LevelLogUtil.debug(getClass().getSimpleName(), "bulkInsert uri=" + uri);
        // Null or empty input returns 0 without opening a transaction.
        if (allValues == null || allValues.length < 1) {
            LevelLogUtil.error(getClass().getSimpleName(), "bulkInsert allValues is empty: " + allValues);
            return 0;
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // No URI matching is done here; the uri is used only for the change notification.
        try {
            db.beginTransaction();
            for (ContentValues value : allValues) {
                // Each value gets the same duplicate removal as insert, inside the transaction, so
                // later values in the array replace earlier ones for the same caller or room.
                deleteDuplicates(value);
                db.insert("harass_shield", null, value);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable(getClass().getSimpleName(), "bulkInsert catch exception", e);
            // Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
            // back every delete and insert from this call.
            return 0;
        } finally {
            db.endTransaction();
        }

        if (allValues.length > 0) {
            // Notifies the uri passed in, not CONTENT_URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        
        // Returns the number of values supplied, not a count of rows db.insert reported as
        // inserted.
        return allValues.length;
    }
}
