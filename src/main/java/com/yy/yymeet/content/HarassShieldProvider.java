/*
 * Exposes a harass-shield list of blocked callers and rooms as a content provider backed by the
 * shared database from DatabaseHelper. Writes go straight to the harass_shield table, and each
 * change notifies shieldListUri so cursors from query, which carry that URI, reload. Insert and
 * bulkInsert first delete existing rows that name the same caller or room, so a new entry replaces
 * the old one. Queries are built as raw SQL that left-joins contact, phonebook and chat-room names
 * onto each row. After a single insert, a refresh task is posted on the main thread, and further
 * inserts push that run back.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.List;

public class HarassShieldProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;
    /**
     * Every write notifies this URI and every query cursor watches it, whichever row URI the
     * caller used.
     */
    public static final Uri shieldListUri = Uri.parse("content://com.yy.yymeet.provider.harass_shield/shield_list");
    public static final Uri CONTENT_URI = shieldListUri;
    /**
     * One instance per provider, so scheduleRefresh can cancel the pending post before posting it
     * again.
     */
    private Runnable refreshTask = new RefreshTask(this);

    static {
        // Unmatched URIs give -1, which makes getType return null and the other operations throw
        // IllegalArgumentException.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.yy.yymeet.provider.harass_shield", "shield_list", 1);
        // The list and the single-row form share code 1; the row id is read from the second path
        // segment in query, update and delete, not from the matcher.
        uriMatcher.addURI("com.yy.yymeet.provider.harass_shield", "shield_list/#", 1);
    }

    /**
     * Adds the names the query joins in under these aliases (contacts_info_name, chat_room_name
     * and so on) to the table's own columns in basicColumns.
     */
    public static final String[] fullColumns = new String[]{"_id", "in_call_number", "in_call_uid", "room_id", "invite_uid", "expiry", "shield_type", "date", "contacts_info_name", "contacts_info_remark", "sub_phonebook_name", "chat_room_name", "chat_room_owner_uid"};
    public static final String[] basicColumns = new String[]{"_id", "in_call_number", "in_call_uid", "room_id", "invite_uid", "expiry", "shield_type", "date"};
    /**
     * Delay in milliseconds before refreshTask runs after an insert.
     */
    private static long refreshDelay = 30000;

    /**
     * Removing before posting means a burst of inserts yields one run, 30 seconds after the last
     * one, not one run per insert.
     */
    private void scheduleRefresh() {
        ThreadUtil.getMainHandler().removeCallbacks(this.refreshTask);
        ThreadUtil.getMainHandler().postDelayed(this.refreshTask, refreshDelay);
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
            case 1:
                type = "vnd.android.cursor.dir/vnd.yy.harass_shield";
                break;
        }
        return type;
    }

    /**
     * Deletes rows that identify the same caller (type 1) or the same room invitation (types 2 and
     * 3) as the incoming values. For other types, or when no identifying field is set, nothing is
     * deleted.
     */
    private void removeConflictingRows(ContentValues values) {
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = null;
        // The values must carry shield_type, because it is unboxed straight away.
        switch (values.getAsInteger("shield_type").intValue()) {
            case 1:
                Integer inCallUid = values.getAsInteger("in_call_uid");
                String inCallNumber = values.getAsString("in_call_number");
                // A uid of 0 counts as unset, the same as null, so it never matches rows.
                if (!(inCallUid == null || inCallUid.intValue() == 0)) {
                    // The integer uid goes into the SQL text, while the phone number below is
                    // bound as an argument. For uid 42 and number "555", the selection is
                    // "in_call_uid=42 OR in_call_number=?" with args {"555"}.
                    selection.append("in_call_uid").append("=").append(inCallUid);
                }
                if (!TextUtils.isEmpty(inCallNumber)) {
                    if (selection.length() > 0) {
                        selection.append(" OR ");
                    }
                    selection.append("in_call_number").append("=?");
                    selectionArgs = new String[]{inCallNumber};
                    break;
                }
                break;
            case 2:
            // For rooms, both fields must match when both are set (AND). For uid 7 and room 9,
            // that gives "invite_uid=7 AND room_id=9".
            case 3:
                Long roomId = values.getAsLong("room_id");
                Integer inviteUid = values.getAsInteger("invite_uid");
                if (!(inviteUid == null || inviteUid.intValue() == 0)) {
                    selection.append("invite_uid").append("=").append(inviteUid);
                }
                if (roomId != null && roomId.longValue() != 0) {
                    if (selection.length() > 0) {
                        selection.append(" AND ");
                    }
                    selection.append("room_id").append("=").append(roomId);
                    break;
                }
        }
        // The selection is empty when, for example, a type 1 row has uid 0 and no number; no
        // delete runs then.
        if (selection.length() > 0) {
            int ret = DatabaseHelper.getDatabase().delete("harass_shield", selection.toString(), selectionArgs);
            BaseLogger.debug(getClass().getSimpleName(), "deleteDuplicateForInsert ret=" + ret + "; deleteSelection=" + selection.toString());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.debug(getClass().getSimpleName(), "insert uri=" + uri);
        // Duplicates are removed before the insert so the new row takes their place rather than
        // sitting beside them.
        removeConflictingRows(values);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                long rowId = db.insert("harass_shield", null, values);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as
                // success.
                if (rowId > 0) {
                    getContext().getContentResolver().notifyChange(shieldListUri, null);
                    Uri rowUri = ContentUris.withAppendedId(uri, rowId);
                    BaseLogger.debug(getClass().getSimpleName(), "insert ret uri=" + rowUri);
                    // Only this single-row path schedules the refresh.
                    scheduleRefresh();
                    return rowUri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseLogger.debug(getClass().getSimpleName(), "query uri=" + uri);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            // For "shield_list/7", this gives "_id = '7'", which is ANDed with any caller
            // selection in parentheses.
            String idSelection = "_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = selection != null ? idSelection + " AND (" + selection + ")" : idSelection;
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                // The caller's selectionArgs are still bound in rawQuery, because the selection
                // text is placed verbatim in the WHERE clause.
                String sqlSelect = buildQuerySql(projection, selection, sortOrder);
                SQLiteDatabase db = DatabaseHelper.getDatabase();
                BaseLogger.debug(getClass().getSimpleName(), "query selection=" + selection);
                Cursor cursor = db.rawQuery(sqlSelect, selectionArgs);
                cursor.setNotificationUri(getContext().getContentResolver(), shieldListUri);
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Builds the SELECT text by hand because it needs three left joins and a GROUP BY. The
     * projection columns may name joined aliases such as contacts_info_name.
     */
    private String buildQuerySql(String[] projection, String selection, String sortOrder) {
        StringBuilder sqlSelect = new StringBuilder();
        sqlSelect.append("SELECT ");
        if (projection == null || projection.length == 0) {
            sqlSelect.append("* ");
        } else {
            for (String p : projection) {
                sqlSelect.append(p).append(", ");
            }
            // Removes the comma of the last ", ", so "SELECT a, b, " becomes "SELECT a, b " before
            // "FROM".
            sqlSelect.deleteCharAt(sqlSelect.length() - 2);
        }
        sqlSelect.append("FROM ").append("harass_shield");
        // A contact matches either the caller uid or the inviter uid; the phonebook also matches
        // on the formatted caller number.
        sqlSelect.append(" LEFT JOIN (SELECT uid AS contacts_info_uid, name AS contacts_info_name, remark AS contacts_info_remark FROM contacts_info)")
                .append(" ON (in_call_uid NOT NULL AND in_call_uid=contacts_info_uid) OR (invite_uid NOT NULL AND contacts_info_uid=invite_uid)");
        sqlSelect.append(" LEFT JOIN").append("(SELECT uid AS sub_phonebook_uid, name AS sub_phonebook_name, format_phone AS sub_phonebook_format_phone")
                .append(" FROM sub_phonebook)")
                .append(" ON (in_call_uid NOT NULL AND in_call_uid=sub_phonebook_uid)")
                .append(" OR (in_call_number NOT NULL AND in_call_number=sub_phonebook_format_phone)")
                .append(" OR (invite_uid NOT NULL AND invite_uid=sub_phonebook_uid)");
        sqlSelect.append(" LEFT JOIN ").append("(SELECT room_id AS chat_room_room_id, name AS chat_room_name, owner_uid AS chat_room_owner_uid")
                .append(" FROM chat_room)")
                .append(" ON room_id NOT NULL AND room_id=chat_room_room_id");
        sqlSelect.append(" WHERE ");
        if (!TextUtils.isEmpty(selection)) {
            sqlSelect.append("(").append(selection).append(") AND ");
        }
        // skip rows that identify neither a caller nor a room
        sqlSelect.append("NOT (")
                .append("in_call_number IS NULL AND (in_call_uid = 0 OR in_call_uid IS NULL) AND (room_id IS NULL OR room_id = 0) AND (invite_uid IS NULL OR invite_uid = 0)")
                .append(")");
        // The OR join conditions can match several joined rows for one shield row, and grouping by
        // _id keeps one result row per entry.
        sqlSelect.append(" GROUP BY _id");
        if (!TextUtils.isEmpty(sortOrder)) {
            sqlSelect.append(" ORDER BY ").append(sortOrder);
        }
        return sqlSelect.toString();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseLogger.debug(getClass().getSimpleName(), "update uri=" + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            String idSelection = "_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = selection != null ? idSelection + " AND (" + selection + ")" : idSelection;
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                int ret = db.update("harass_shield", values, selection, selectionArgs);
                BaseLogger.debug(getClass().getSimpleName(), "update selection=" + selection);
                // Observers are notified only when at least one row changed.
                if (ret > 0) {
                    getContext().getContentResolver().notifyChange(shieldListUri, null);
                }
                return ret;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.debug(getClass().getSimpleName(), "delete uri=" + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            String idSelection = "_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = selection != null ? idSelection + " AND (" + selection + ")" : idSelection;
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                int ret = db.delete("harass_shield", selection, selectionArgs);
                BaseLogger.verbose(getClass().getSimpleName(), "delete selection=" + selection);
                if (ret > 0) {
                    getContext().getContentResolver().notifyChange(shieldListUri, null);
                }
                return ret;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] allValues) {
        BaseLogger.debug(getClass().getSimpleName(), "bulkInsert uri=" + uri);
        // A null or empty array returns 0 without touching the database.
        if (allValues != null && allValues.length >= 1) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            try {
                // All deletes and inserts share one transaction, so a thrown exception undoes the
                // whole batch.
                db.beginTransaction();
                for (ContentValues vals : allValues) {
                    removeConflictingRows(vals);
                    db.insert("harass_shield", null, vals);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BaseLogger.warn("yymeet-database", "Harass bulkInsert catch exception", e);
                // The finally block still runs endTransaction, which rolls back because
                // setTransactionSuccessful was never reached.
                return 0;
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    BaseLogger.warn("yymeet-database", "Harass bulkInsert catch exception", e2);
                }
            }
            if (allValues.length > 0) {
                // This notifies the URI passed in, not shieldListUri, and no refresh is scheduled.
                getContext().getContentResolver().notifyChange(uri, null);
            }
            // Returns the number of values submitted, not the number of rows that insert reported
            // as added.
            return allValues.length;
        }
        BaseLogger.verbose(getClass().getSimpleName(), "bulkInsert allValues is empty: " + allValues);
        return 0;
    }
}
