/*
 * Exposes four SQLite tables of the shared database (messages, chats, user info and SNS messages)
 * through a content provider under one authority. Each public operation matches the URI to a code
 * from 1 to 4, picks the table for that code and runs the matching SQLiteDatabase call on the
 * database returned by DatabaseHelper, which onCreate initialises. Bulk inserts run each batch in
 * one transaction and honour a per-row flag key that switches to replace-on-conflict, and
 * user-info rows use a compiled statement that keeps an existing relation value. Single inserts,
 * successful bulk inserts into three tables and updates notify observers of the URI, and query
 * cursors register on it.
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
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

public class KKProvider extends ContentProvider {
    public static final String TAG = KKProvider.class.getSimpleName();
    /**
     * The four URIs share the authority registered in the static block; update notifies these
     * constants in addition to the caller's URI.
     */
    public static final Uri MESSAGES_URI = Uri.parse("content://com.yy.yymeet.provider.kkcommunity/kkmessages");
    public static final Uri CHATS_URI = Uri.parse("content://com.yy.yymeet.provider.kkcommunity/kkchats");
    public static final Uri USER_INFOS_URI = Uri.parse("content://com.yy.yymeet.provider.kkcommunity/userinfos");
    public static final Uri SNS_MSG_URI = Uri.parse("content://com.yy.yymeet.provider.kkcommunity/snsmsg");
    private static UriMatcher URI_MATCHER;
    
    static {
        // The root code is -1, the NO_MATCH value, so any other path falls to each switch's
        // default; the codes below are 1 kkmessages, 2 kkchats, 3 userinfos and 4 snsmsg, and
        // every switch in the class relies on this numbering.
        URI_MATCHER = new UriMatcher(-1);
        KKProvider.URI_MATCHER.addURI("com.yy.yymeet.provider.kkcommunity", "kkmessages", 1);
        KKProvider.URI_MATCHER.addURI("com.yy.yymeet.provider.kkcommunity", "kkchats", 2);
        KKProvider.URI_MATCHER.addURI("com.yy.yymeet.provider.kkcommunity", "userinfos", 3);
        KKProvider.URI_MATCHER.addURI("com.yy.yymeet.provider.kkcommunity", "snsmsg", 4);
    }
    
    public KKProvider() {
    }

    /**
     * Inserts all rows into the given table in one transaction.
     * Rows carrying the "__sql_insert_with_on_conflict_" flag are written with replace-on-conflict.
     * Returns the number of inserted rows, or -1 if there is nothing to insert.
     */
    private int bulkInsertIntoTable(final String str, final SQLiteDatabase obj, final ContentValues[] array) {
        // A null or empty batch returns -1 before any transaction starts, so bulkInsert sees a
        // non-positive count and sends no notification.
        if (array == null || array.length == 0) {
            return -1;
        }
        int n = 0;
        try {
            obj.beginTransaction();
            final int length = array.length;
            n = 0;
            for (int i = 0; i < length; ++i) {
                ContentValues contentValues = array[i];
                // Boxed because getAsBoolean returns null when the value can't be read as a
                // boolean; null is treated as false below.
                Boolean onConflict = false;
                if (contentValues.containsKey("__sql_insert_with_on_conflict_")) {
                    onConflict = contentValues.getAsBoolean("__sql_insert_with_on_conflict_");
                    // The flag is removed from a copy, so the caller's ContentValues keep it and
                    // the flag never reaches the insert as a column.
                    contentValues = new ContentValues(contentValues);
                    contentValues.remove("__sql_insert_with_on_conflict_");
                }
                final long rowId;
                if (onConflict != null && onConflict.booleanValue()) {
                    // CONFLICT_REPLACE deletes the clashing row and inserts this one, so a
                    // duplicate key replaces the old row instead of failing.
                    rowId = obj.insertWithOnConflict(str, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                else {
                    rowId = obj.insert(str, null, contentValues);
                }
                // insert returns -1 on failure, so only positive row ids count; for example, five
                // rows with one rejected give 4.
                if (rowId > 0L) {
                    ++n;
                }
            }
            // Must follow the loop: endTransaction commits only if this was reached, so an
            // exception partway through the batch rolls back every earlier row.
            obj.setTransactionSuccessful();
        }
        catch (Exception ex) {
            // Reset because the rollback undoes the rows counted so far.
            n = 0;
            BaseLogger.warn("yymeet-contentprovider", "bulk insert error : ", ex);
        }
        finally {
            try {
                // In finally so the transaction is closed whether or not the loop succeeded; a
                // failure here is logged and swallowed.
                obj.endTransaction();
            }
            catch (Exception ex2) {
                BaseLogger.warn("yymeet-contentprovider", "bulk insert error : ", ex2);
            }
        }
        return n;
    }

    /**
     * Binds one row into the compiled INSERT OR REPLACE of bulkInsertUserInfos and runs it,
     * returning the new row id, or -1 without touching the statement when the row has no uid. All
     * 11 parameters are bound on each call, so values from the previous row never carry over, and
     * absent string fields are bound as SQL NULL.
     */
    private long bindUserInfoStatement(final SQLiteStatement statement, final ContentValues values) {
        if (!values.containsKey("uid")) {
            return -1L;
        }
        // getAsInteger yields null for a null or unconvertible value, and unboxing that throws;
        // the caller's catch then rolls the whole batch back.
        final int uid = values.getAsInteger("uid");
        statement.bindLong(1, (long)uid);
        final String asString = values.getAsString("head_icon_url");
        if (asString != null) {
            statement.bindString(2, asString);
        }
        else {
            statement.bindNull(2);
        }
        final String asString2 = values.getAsString("head_icon_url_big");
        if (asString2 != null) {
            statement.bindString(3, asString2);
        }
        else {
            statement.bindNull(3);
        }
        final String asString3 = values.getAsString("gender");
        if (asString3 != null) {
            statement.bindString(4, asString3);
        }
        else {
            statement.bindNull(4);
        }
        final String asString4 = values.getAsString("birthday");
        if (asString4 != null) {
            statement.bindString(5, asString4);
        }
        else {
            statement.bindNull(5);
        }
        final String asString5 = values.getAsString("nick_name");
        if (asString5 != null) {
            statement.bindString(6, asString5);
        }
        else {
            statement.bindNull(6);
        }
        final String asString6 = values.getAsString("city");
        if (asString6 != null) {
            statement.bindString(7, asString6);
        }
        else {
            statement.bindNull(7);
        }
        final String asString7 = values.getAsString("hometown");
        if (asString7 != null) {
            statement.bindString(8, asString7);
        }
        else {
            statement.bindNull(8);
        }
        // A null version is bound as NULL so COALESCE(?, -1) stores -1.
        final Long asLong = values.getAsLong("version");
        if (asLong != null) {
            statement.bindLong(9, asLong);
        }
        else {
            statement.bindNull(9);
        }
        // Parameter 10 is relation and 11 feeds the nested SELECT; with relation absent, NULL lets
        // COALESCE keep the stored relation of the same uid, for example an existing row with
        // relation 2 keeps 2, while a new uid gets -1.
        final Long asLong2 = values.getAsLong("relation");
        long executeInsert;
        if (asLong2 != null) {
            statement.bindLong(10, asLong2);
            statement.bindLong(11, (long)uid);
            executeInsert = statement.executeInsert();
        }
        else {
            statement.bindNull(10);
            statement.bindLong(11, (long)uid);
            executeInsert = statement.executeInsert();
        }
        return executeInsert;
    }

    /**
     * Writes user-info rows in one transaction and returns how many got a positive row id. An
     * exception logs, skips setTransactionSuccessful and so rolls back every row, and returns 0.
     * No change notification is sent for this table.
     */
    private int bulkInsertUserInfos(final SQLiteDatabase sqLiteDatabase, final ContentValues[] array) {
        int n = 0;
        try {
            sqLiteDatabase.beginTransaction();
            // Compiled once and reused for every flagged row in the batch; version and relation
            // get defaults through COALESCE, and the nested SELECT looks up the stored relation
            // for the uid bound as parameter 11.
            final SQLiteStatement compileStatement = sqLiteDatabase.compileStatement("INSERT OR REPLACE INTO kkuser_info(uid,head_icon_url,head_icon_url_big,gender,birthday,nick_name,city,hometown,version,relation)VALUES(?,?,?,?,?,?,?,?,COALESCE(?, -1),COALESCE(?,COALESCE((SELECT relation FROM kkuser_info WHERE uid=?), -1)))");
            n = 0;
            // A null array throws here inside the try, so it is logged and 0 is returned rather
            // than the -1 that bulkInsertIntoTable gives.
            for (int length = array.length, i = 0; i < length; ++i) {
                ContentValues contentValues = array[i];
                boolean b;
                if (contentValues.containsKey("__sql_insert_with_on_conflict_")) {
                    // Unboxed straight into a primitive, so a flag stored as null throws and rolls
                    // back the batch.
                    b = contentValues.getAsBoolean("__sql_insert_with_on_conflict_");
                    contentValues = new ContentValues(contentValues);
                    contentValues.remove("__sql_insert_with_on_conflict_");
                }
                else {
                    b = false;
                }
                long n2;
                // Rows without the flag, or with it false, go through a plain insert into
                // kkuser_info; only flagged rows use the compiled
                // replace statement.
                if (!b) {
                    n2 = sqLiteDatabase.insert("kkuser_info", null, contentValues);
                }
                else {
                    n2 = bindUserInfoStatement(compileStatement, contentValues);
                }
                if (n2 > 0L) {
                    ++n;
                }
            }
            // Same rule as the generic path: reached only if every row ran without throwing,
            // otherwise the batch is rolled back.
            sqLiteDatabase.setTransactionSuccessful();
        }
        catch (Exception ex) {
            n = 0;
            BaseLogger.warn("yymeet-contentprovider", "bulk insert contact_info error", ex);
        }
        finally {
            try {
                sqLiteDatabase.endTransaction();
            }
            catch (Exception ex2) {
                BaseLogger.warn("yymeet-contentprovider", "bulk insert contact_info error", ex2);
            }
        }
        return n;
    }

    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] array) {
        // n stays 0 for an unmatched URI, so unknown paths return 0 without an error.
        int n = 0;
        final SQLiteDatabase database = DatabaseHelper.getDatabase();
        switch (KKProvider.URI_MATCHER.match(uri)) {
        default: {
            return n;
        }
        case 1: {
            n = this.bulkInsertIntoTable("kkmessages", database, array);
            if (n > 0) {
                // Notifies only on a positive count; -1 from an empty batch and 0 from a rollback
                // stay silent.
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
            return n;
        }
        case 2: {
            n = this.bulkInsertIntoTable("kkchats", database, array);
            if (n > 0) {
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
            return n;
        }
        case 4: {
            n = this.bulkInsertIntoTable("kk_sns_msgs", database, array);
            if (n > 0) {
                this.getContext().getContentResolver().notifyChange(uri, null);
                return n;
            }
            return n;
        }
        case 3: {
            // The user-info path returns its count directly and notifies no observer.
            return this.bulkInsertUserInfos(database, array);
        }
        }
    }

    @Override
    public int delete(final Uri uri, final String s, final String[] array) {
        final SQLiteDatabase database = DatabaseHelper.getDatabase();
        final ArrayList<Uri> list = new ArrayList<Uri>();
        int delete = 0;
        // Unlike insert and update, an unknown URI returns 0 here rather than throwing, and delete
        // never calls notifyChange, so cursors from query are not told about removed rows.
        switch (KKProvider.URI_MATCHER.match(uri)) {
        default: {
            return delete;
        }
        case 1: {
            // Selection and arguments pass straight to SQLite; a null selection deletes every row
            // of the table and returns that count.
            delete = database.delete("kkmessages", s, array);
            break;
        }
        case 2: {
            delete = database.delete("kkchats", s, array);
            break;
        }
        case 3: {
            delete = database.delete("kkuser_info", s, array);
            break;
        }
        case 4: {
            delete = database.delete("kk_sns_msgs", s, array);
            break;
        }
        }
        return delete;
    }

    @Override
    public String getType(final Uri uri) {
        // All four tables report the same directory MIME type; unmatched URIs give null.
        switch (KKProvider.URI_MATCHER.match(uri)) {
        default: {
            return null;
        }
        case 1:
        case 2:
        case 3:
        case 4: {
            return "vnd.android.cursor.dir/vnd.yy.kkcommunity";
        }
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        Boolean booleanValue;
        long n3;
        long insertWithOnConflict;
        final SQLiteDatabase writableDatabase = DatabaseHelper.getDatabase();
        final List<Uri> list = new ArrayList<Uri>();
        switch (KKProvider.URI_MATCHER.match(uri)) {
            default:
                // Unknown URIs throw here, before any write.
                throw new IllegalArgumentException("Unknown URI: " + uri);
            case 3:
                insertWithOnConflict = writableDatabase.insert("kkuser_info", null, contentValues);
                break;
            case 1:
                insertWithOnConflict = writableDatabase.insert("kkmessages", null, contentValues);
                break;
            case 2:
                insertWithOnConflict = writableDatabase.insert("kkchats", null, contentValues);
                break;
            case 4:
                // Only the SNS table honours the flag on a single insert.
                if (contentValues.containsKey("__sql_insert_with_on_conflict_")) {
                    booleanValue = contentValues.getAsBoolean("__sql_insert_with_on_conflict_");
                    // Removed from the caller's own object, not from a copy, so the caller sees
                    // the key gone after this call.
                    contentValues.remove("__sql_insert_with_on_conflict_");
                    if (booleanValue != null && booleanValue) {
                        // replace runs INSERT OR REPLACE, so a row with the same unique key is
                        // swapped out rather than rejected.
                        n3 = writableDatabase.replace("kk_sns_msgs", null, contentValues);
                    }
                    else {
                        n3 = writableDatabase.insert("kk_sns_msgs", null, contentValues);
                    }
                }
                else {
                    n3 = writableDatabase.insert("kk_sns_msgs", null, contentValues);
                }
                insertWithOnConflict = n3;
                break;
        }
        // insert and replace return -1 on failure, so any non-positive id becomes an SQLException
        // and no notification is sent.
        if (insertWithOnConflict <= 0L) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        this.getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, insertWithOnConflict);
    }

    @Override
    public boolean onCreate() {
        // onCreate returns false while still initialising the shared database holder; every
        // operation reads the database through DatabaseHelper, so this must run first.
        DatabaseHelper.init(this.getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri,
            String[] projection,
            String whereClause,
            String[] selectionArgs,
            String sortOrder) {
        BaseLogger.debug(TAG, "query:" + uri.toString());
        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (KKProvider.URI_MATCHER.match(uri)) {
            default: {
                BaseLogger.error(TAG, "Failed to query, no match uri:" + uri);
                // Unknown URIs are logged and thrown here, unlike delete, which returns 0.
                throw new SQLException("Failed to query " + uri);
            }
            case 1: {
                sqLiteQueryBuilder.setTables("kkmessages");
                break;
            }
            case 2: {
                sqLiteQueryBuilder.setTables("kkchats");
                break;
            }
            case 3: {
                sqLiteQueryBuilder.setTables("kkuser_info");
                break;
            }
            case 4: {
                sqLiteQueryBuilder.setTables("kk_sns_msgs");
                break;
            }
        }
        // No GROUP BY or HAVING; projection, selection and sort order pass straight through, and a
        // null projection returns all columns.
        final Cursor query = sqLiteQueryBuilder.query(DatabaseHelper.getDatabase(), projection, whereClause, selectionArgs, (String)null, (String)null, sortOrder);
        if (query != null) {
            // Registers the cursor on the caller's URI so that notifyChange from insert,
            // bulkInsert or update on that URI marks it changed.
            query.setNotificationUri(this.getContext().getContentResolver(), uri);
        }
        return query;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        final SQLiteDatabase writableDatabase = DatabaseHelper.getDatabase();
        int update;
        // Holds the table's constant URI, which is notified in addition to the incoming one.
        final List<Uri> list = new ArrayList<Uri>();
        switch (KKProvider.URI_MATCHER.match(uri)) {
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            case 1: {
                update = writableDatabase.update("kkmessages", values, where, selectionArgs);
                list.add(KKProvider.MESSAGES_URI);
                break;
            }
            case 2: {
                update = writableDatabase.update("kkchats", values, where, selectionArgs);
                list.add(KKProvider.CHATS_URI);
                break;
            }
            case 3: {
                update = writableDatabase.update("kkuser_info", values, where, selectionArgs);
                list.add(KKProvider.USER_INFOS_URI);
                break;
            }
            case 4: {
                update = writableDatabase.update("kk_sns_msgs", values, where, selectionArgs);
                list.add(KKProvider.SNS_MSG_URI);
                break;
            }
        }
        // Zero changed rows means no notifications; otherwise the incoming URI and then the
        // table's constant are both notified. UriMatcher ignores query strings, so the incoming
        // URI may carry parameters the constant lacks, and observers registered on either form
        // hear of the change.
        if (update > 0) {
            this.getContext().getContentResolver().notifyChange(uri, null);
            for (final Uri changedUri : list) {
                this.getContext().getContentResolver().notifyChange(changedUri, null);
            }
        }
        return update;
    }
}
