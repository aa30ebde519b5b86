/*
 * Exposes the phone_mark table of the shared DatabaseHelper database as a content provider that
 * holds at most one mark per phone number. No URI matching is done: any URI reaches the same
 * table, and a second path segment narrows the operation to that _id. Insert first deletes rows
 * whose format_phone matches the new number, then adds the row. Every successful write notifies
 * phoneMarkUri, which query sets on its cursors.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

public class PhoneMarkProvider extends ContentProvider {
    /**
     * This is the URI notified on writes and watched by cursors, whatever URI the caller used.
     */
    public static final Uri phoneMarkUri = Uri.parse("content://com.yy.yymeet.provider.phone_mark/phone_mark");
    public static final Uri CONTENT_URI = phoneMarkUri;
    public static final String TAG = PhoneMarkProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The same list type is returned for every URI, since no matching is done.
        return "vnd.android.cursor.dir/vnd.yy.phone_mark";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseLogger.debug(TAG, "insert uri=" + uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String formatPhone = values.getAsString("format_phone");
        // Without a format_phone value, nothing is deleted, and the row is simply added.
        if (!TextUtils.isEmpty(formatPhone)) {
            // Android's PHONE_NUMBERS_EQUAL compares numbers while ignoring formatting
            // differences; 0 asks for the non-strict comparison.
            String deleteSelection = "PHONE_NUMBERS_EQUAL(format_phone, ?, 0)";
            int ret2 = db.delete("phone_mark", deleteSelection, new String[]{formatPhone});
            BaseLogger.debug(TAG, "delete before insert ret=" + ret2);
        }
        long rowId = db.insert("phone_mark", null, values);
        // Insert returns -1 on failure; the earlier delete is not undone when this throws.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(phoneMarkUri, null);
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        BaseLogger.debug(TAG, "insert ret uri=" + rowUri);
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseLogger.debug(TAG, "query uri=" + uri + "; selection=" + selection);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            // For ".../phone_mark/3", this gives "_id = '3'", combined with any caller selection
            // using AND.
            String idSelection = "_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = selection != null ? idSelection + " AND (" + selection + ")" : idSelection;
        }
        Cursor cursor = DatabaseHelper.getDatabase().query("phone_mark", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), phoneMarkUri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseLogger.debug(TAG, "update uri=" + uri + "; selection=" + selection);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            String idSelection = "_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = selection != null ? idSelection + " AND (" + selection + ")" : idSelection;
        }
        int count = db.update("phone_mark", values, selection, selectionArgs);
        BaseLogger.debug(TAG, "update count=" + count);
        // Observers are notified only when rows actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(phoneMarkUri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseLogger.debug(TAG, "delete uri=" + uri + "; selection=" + selection);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            String idSelection = "_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = selection != null ? idSelection + " AND (" + selection + ")" : idSelection;
        }
        // A null selection with no id segment deletes every row in phone_mark.
        int count = db.delete("phone_mark", selection, selectionArgs);
        BaseLogger.debug(TAG, "delete del count=" + count);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(phoneMarkUri, null);
        }
        return count;
    }
}
