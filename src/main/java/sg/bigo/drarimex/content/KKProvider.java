/*
 * Exposes four tables of the shared SQLite database from DatabaseHelper as a content provider. A
 * static UriMatcher turns each supported path into an integer code, and every operation switches
 * on that code to pick a table name. Reads go through SQLiteQueryBuilder and register the request
 * URI for change notices. Writes call SQLiteDatabase directly and notify observers of that URI
 * when rows change. Callers can put a boolean flag key into ContentValues to ask for
 * replace-on-conflict writes; the key is stripped before writing. Bulk inserts run each batch in
 * one transaction, and flagged user-info entries use a precompiled INSERT OR REPLACE statement
 * that keeps the stored relation value.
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
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class KKProvider extends ContentProvider {
    public static final String TAG = KKProvider.class.getSimpleName();

    /**
     * Match codes returned by URI_MATCHER, each selecting one table in every operation. Any other
     * URI gives UriMatcher.NO_MATCH (-1) and falls to the default branches.
     */
    private static final int PREQUEST_MESSAGE = 1;
    private static final int REQUEST_CHAT = 2;
    private static final int REQUEST_USER_INFO = 3;
    private static final int REQUEST_SNS_MSG = 4;

    /**
     * The path after the authority must equal the path registered in the static block. Path names
     * differ from table names: userinfos maps to kkuser_info and snsmsg maps to kk_sns_msgs.
     */
    public static final Uri MESSAGES_URI = Uri
            .parse("content://sg.bigo.xhalo.weihui.provider.kkcommunity/kkmessages");

    public static final Uri CHATS_URI = Uri
            .parse("content://sg.bigo.xhalo.weihui.provider.kkcommunity/kkchats");

    public static final Uri USER_INFOS_URI = Uri
            .parse("content://sg.bigo.xhalo.weihui.provider.kkcommunity/userinfos");

    public static final Uri SNS_MSG_URI = Uri
            .parse("content://sg.bigo.xhalo.weihui.provider.kkcommunity/snsmsg");

    /** The community notification messages, as KKContentUtils names them. */
    public static final Uri CONTENT_URI = SNS_MSG_URI;

    /**
     * Only exact paths are registered, with no "#" wildcard, so a URI with an appended row id,
     * like the one insert returns, matches no code.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.kkcommunity", "kkmessages",
                PREQUEST_MESSAGE);
        URI_MATCHER
                .addURI("sg.bigo.xhalo.weihui.provider.kkcommunity", "kkchats", REQUEST_CHAT);
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.kkcommunity", "userinfos",
                REQUEST_USER_INFO);
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.kkcommunity", "snsmsg", REQUEST_SNS_MSG);
    }

    @Override
    public boolean onCreate() {
        // Runs before any other provider call, so later DatabaseHelper.getDatabase() calls find
        // the helper initialised with this context.
        DatabaseHelper.init(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        LevelLogUtil.debug(TAG, "query:" + uri.toString());
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // An unknown URI is logged and rejected with SQLException instead of returning an empty
        // cursor.
        switch (URI_MATCHER.match(uri)) {
            case PREQUEST_MESSAGE:
                builder.setTables("kkmessages");
                break;
            case REQUEST_CHAT:
                builder.setTables("kkchats");
                break;
            case REQUEST_USER_INFO:
                builder.setTables("kkuser_info");
                break;
            case REQUEST_SNS_MSG:
                builder.setTables("kk_sns_msgs");
                break;
            default:
                LevelLogUtil.error(TAG, "Failed to query, no match uri:" + uri);
                throw new SQLException("Failed to query " + uri);
        }

        // No GROUP BY or HAVING is applied; projection, selection, arguments and sort order pass
        // through unchanged.
        Cursor cursor = builder.query(DatabaseHelper.getDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            // Registering the request URI lets the cursor's observers learn when insert, update or
            // delete call notifyChange on that same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // All four tables share one directory MIME type, and no item type exists because no
        // id-suffixed path is registered; unknown URIs give null.
        switch (URI_MATCHER.match(uri)) {
            case PREQUEST_MESSAGE: {
                return "vnd.android.cursor.dir/vnd.yy.kkcommunity";
            }
            case REQUEST_CHAT: {
                return "vnd.android.cursor.dir/vnd.yy.kkcommunity";
            }
            case REQUEST_USER_INFO: {
                return "vnd.android.cursor.dir/vnd.yy.kkcommunity";
            }
            case REQUEST_SNS_MSG: {
                return "vnd.android.cursor.dir/vnd.yy.kkcommunity";
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long rowId = 0;
        List<Uri> uris = new ArrayList<Uri>();
        switch (URI_MATCHER.match(uri)) {
            case PREQUEST_MESSAGE:
                rowId = db.insert("kkmessages", null, values);
                break;
            case REQUEST_CHAT:
                rowId = db.insert("kkchats", null, values);
                break;
            case REQUEST_USER_INFO:
                rowId = db.insert("kkuser_info", null, values);
                break;
            case REQUEST_SNS_MSG:
                // Only this table honours the flag on a single insert; the other three write
                // values exactly as given. The flag is not a column, so it is removed from the
                // caller's own ContentValues object. True selects replace, which deletes a
                // conflicting row and inserts the new one. False, or a value getAsBoolean cannot
                // read (null), selects plain insert.
                if (values.containsKey("__sql_insert_with_on_conflict_")) {
                    Boolean replace = values.getAsBoolean("__sql_insert_with_on_conflict_");
                    values.remove("__sql_insert_with_on_conflict_");
                    if (replace != null && replace) {
                        rowId = db.replace("kk_sns_msgs", null, values);
                    } else {
                        rowId = db.insert("kk_sns_msgs", null, values);
                    }
                } else {
                    rowId = db.insert("kk_sns_msgs", null, values);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // SQLiteDatabase.insert returns -1 on error, so any non-positive id becomes an
        // SQLException, and notification and the row URI happen only on success.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        for (Uri uri2 : uris) {
            getContext().getContentResolver().notifyChange(uri2, null);
        }
        // Example: inserting into MESSAGES_URI and getting row id 42 returns MESSAGES_URI with
        // "/42" appended.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        int result = 0;

        // The result is the count of rows inserted, or -1 from bulkInsertIntoTable when values is
        // null or empty. Unknown URIs return 0 without throwing.
        switch (URI_MATCHER.match(uri)) {
            case PREQUEST_MESSAGE:
                result = bulkInsertIntoTable("kkmessages", db, values);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            case REQUEST_CHAT:
                result = bulkInsertIntoTable("kkchats", db, values);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            case REQUEST_USER_INFO:
                // Unlike the other three branches, this one sends no change notification.
                result = bulkInsertUserInfo(db, values);
                break;
            case REQUEST_SNS_MSG:
                result = bulkInsertIntoTable("kk_sns_msgs", db, values);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int result = 0;
        List<Uri> uris = new ArrayList<Uri>();
        // Unknown URIs return 0 without notifying, whereas insert and update throw. A null
        // selection deletes every row of the chosen table.
        switch (URI_MATCHER.match(uri)) {
            case PREQUEST_MESSAGE:
                result = db.delete("kkmessages", selection,
                        selectionArgs);
                break;
            case REQUEST_CHAT:
                result = db.delete("kkchats", selection,
                        selectionArgs);
                break;
            case REQUEST_USER_INFO:
                result = db.delete("kkuser_info", selection,
                        selectionArgs);
                break;
            case REQUEST_SNS_MSG:
                result = db.delete("kk_sns_msgs", selection,
                        selectionArgs);
                break;
            default:
                break;
        }
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int result = 0;
        List<Uri> uris = new ArrayList<Uri>();
        // Each branch queues the table's public URI, which is notified after the request URI once
        // rows have changed.
        switch (URI_MATCHER.match(uri)) {
            case PREQUEST_MESSAGE:
                result = db.update("kkmessages", values, selection,
                        selectionArgs);
                uris.add(MESSAGES_URI);
                break;
            case REQUEST_CHAT:
                result = db.update("kkchats", values, selection,
                        selectionArgs);
                uris.add(CHATS_URI);
                break;
            case REQUEST_USER_INFO:
                result = db.update("kkuser_info", values, selection,
                        selectionArgs);
                uris.add(USER_INFOS_URI);
                break;
            case REQUEST_SNS_MSG:
                result = db.update("kk_sns_msgs", values, selection,
                        selectionArgs);
                uris.add(SNS_MSG_URI);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            for (Uri uri2 : uris) {
                getContext().getContentResolver().notifyChange(uri2, null);
            }
        }
        return result;
    }

    /**
     * Inserts every entry in one transaction and returns how many got a positive row id. Null or
     * empty input returns -1 without opening a transaction. If anything throws, the count becomes
     * 0 and the transaction ends without being marked successful, so all inserts in the batch are
     * rolled back.
     */
    private int bulkInsertIntoTable(String tableName, SQLiteDatabase db, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return -1;
        }

        int result = 0;

        try {
            db.beginTransaction();
            for (ContentValues cv : values) {
                // entries carrying the conflict flag replace existing rows
                Boolean replace = false;
                if (cv.containsKey("__sql_insert_with_on_conflict_")) {
                    replace = cv.getAsBoolean("__sql_insert_with_on_conflict_");
                    // Removing the flag from a copy leaves the caller's array entry unchanged,
                    // unlike the single-insert path.
                    cv = new ContentValues(cv);
                    cv.remove("__sql_insert_with_on_conflict_");
                }
                long id;
                if (replace != null && replace) {
                    id = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    // Plain insert returns -1 on a constraint error instead of throwing, so that
                    // row is not counted while the rest of the batch still commits.
                    id = db.insert(tableName, null, cv);
                }
                if (id > 0) {
                    result = result + 1;
                }
            }
            // Marks the batch for commit; without it endTransaction rolls back every row.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = 0;
            LevelLogUtil.errorWithThrowable("xhalo-contentprovider", "bulk insert error : ", e);
        } finally {
            // A failure in endTransaction is logged here instead of escaping the finally block.
            try {
                db.endTransaction();
            } catch (Exception e) {
                LevelLogUtil.errorWithThrowable("xhalo-contentprovider", "bulk insert error : ", e);
            }
        }

        return result;
    }

    /**
     * Binds one entry to the compiled statement's 11 parameters in column order and runs it.
     * Entries without a uid return -1 with nothing bound. Every parameter is bound on each call,
     * so no value from the previous entry stays on the reused statement. Missing strings are bound
     * as SQL NULL.
     */
    private long insertUserInfo(SQLiteStatement stat, ContentValues values) {
        if (!values.containsKey("uid")) {
            return -1;
        }

        int uid = values.getAsInteger("uid");
        stat.bindLong(1, uid);

        String headIconUrl = values.getAsString("head_icon_url");
        if (headIconUrl != null) {
            stat.bindString(2, headIconUrl);
        } else {
            stat.bindNull(2);
        }

        String headIconUrlBig = values.getAsString("head_icon_url_big");
        if (headIconUrlBig != null) {
            stat.bindString(3, headIconUrlBig);
        } else {
            stat.bindNull(3);
        }

        String gender = values.getAsString("gender");
        if (gender != null) {
            stat.bindString(4, gender);
        } else {
            stat.bindNull(4);
        }

        String birthday = values.getAsString("birthday");
        if (birthday != null) {
            stat.bindString(5, birthday);
        } else {
            stat.bindNull(5);
        }

        String nickName = values.getAsString("nick_name");
        if (nickName != null) {
            stat.bindString(6, nickName);
        } else {
            stat.bindNull(6);
        }

        String city = values.getAsString("city");
        if (city != null) {
            stat.bindString(7, city);
        } else {
            stat.bindNull(7);
        }

        String hometown = values.getAsString("hometown");
        if (hometown != null) {
            stat.bindString(8, hometown);
        } else {
            stat.bindNull(8);
        }

        // A null version is bound as NULL, and COALESCE in the SQL stores -1 instead.
        Long version = values.getAsLong("version");
        if (version != null) {
            stat.bindLong(9, version);
        } else {
            stat.bindNull(9);
        }

        // Parameter 11 is the uid again, used by the subquery. With a null relation, the stored
        // relation for that uid is kept, or -1 if there is no row. Example: uid 7 stored with
        // relation 3 and sent without one keeps 3.
        Long relation = values.getAsLong("relation");
        if (relation != null) {
            stat.bindLong(10, relation);
            stat.bindLong(11, uid);
        } else {
            stat.bindNull(10);
            stat.bindLong(11, uid);
        }

        // executeInsert returns the new rowid, or -1 when nothing was inserted.
        return stat.executeInsert();
    }

    /**
     * Returns how many entries got a positive row id, all within one transaction. Any exception
     * resets the count to 0 and leaves the transaction unmarked, so every row is rolled back.
     */
    private int bulkInsertUserInfo(SQLiteDatabase db, ContentValues[] values) {
        int result = 0;

        try {
            db.beginTransaction();

            // Compiled once per batch and reused for every flagged entry. The relation subquery
            // reads the row already stored under the same uid.
            SQLiteStatement stat = db
                    .compileStatement("INSERT OR REPLACE INTO kkuser_info(uid,head_icon_url,head_icon_url_big,"
                            + "gender,birthday,nick_name,city,hometown,version,relation)VALUES(?,?,?,?,?,?,?,?,COALESCE(?, -1),"
                            + "COALESCE(?,COALESCE((SELECT relation FROM kkuser_info WHERE uid=?), -1)))");

            for (ContentValues cv : values) {
                boolean replace = false;
                if (cv.containsKey("__sql_insert_with_on_conflict_")) {
                    replace = cv.getAsBoolean("__sql_insert_with_on_conflict_");
                    cv = new ContentValues(cv);
                    cv.remove("__sql_insert_with_on_conflict_");
                }
                // Flagged entries go through the compiled statement, which writes only its ten
                // listed columns. Unflagged entries use db.insert with all of their keys, and a
                // duplicate there returns -1 and is not counted.
                long id = replace ?
                        insertUserInfo(stat, cv) :
                        db.insert("kkuser_info", null, cv);
                if (id > 0) {
                    ++result;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = 0;
            LevelLogUtil.errorWithThrowable("xhalo-contentprovider", "bulk insert contact_info error",
                    e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                LevelLogUtil.errorWithThrowable("xhalo-contentprovider", "bulk insert contact_info " +
                        "error", e);
            }
        }

        return result;
    }

}
