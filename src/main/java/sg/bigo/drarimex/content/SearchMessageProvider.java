/*
 * Write-side content provider for the search_messages table in the DatabaseHelper database, with a
 * single registered path. Only bulkInsert and delete touch the database; query, insert and update
 * return null or 0 directly. A bulk insert runs in one transaction and lets each entry choose
 * between insert and replace through a boolean flag key, which is removed before writing. Neither
 * write sends change notifications; both log their row counts.
 */
package sg.bigo.drarimex.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class SearchMessageProvider extends ContentProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://sg.bigo.xhalo.weihui.provider.SearchMessage/msgs");

    private static final int URI_MSGS = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.SearchMessage", "msgs", URI_MSGS);
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case URI_MSGS: {
                return "vnd.android.cursor.dir/vnd.yy.search.msg";
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        int result = 0;

        // Unknown URIs leave result at 0 and touch nothing.
        switch (URI_MATCHER.match(uri)) {
            case URI_MSGS:
                result = bulkInsertMessages(db, values);
                break;
            default:
                break;
        }
        LevelLogUtil.verbose("SearchMessageProvider", "bulkInsert count:" + result);

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        int count = 0;

        switch (URI_MATCHER.match(uri)) {
            // Selection and arguments pass straight through, so a null selection deletes every
            // row; unknown URIs return 0.
            case URI_MSGS:
                count = db.delete("search_messages", selection, selectionArgs);
                break;
            default:
                break;
        }
        LevelLogUtil.verbose("SearchMessageProvider", "delete count:" + count);

        return count;
    }

    /**
     * Returns how many entries got a positive row id. Only SQLException is caught; the finally
     * block still ends the transaction, and a batch that never reached setTransactionSuccessful is
     * rolled back.
     */
    private int bulkInsertMessages(SQLiteDatabase db, ContentValues[] values) {
        int result = 0;

        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                boolean isReplace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    isReplace = value.getAsBoolean("__sql_insert_or_replace__");
                    // The flag is removed from a copy, leaving the caller's entry unchanged. True
                    // selects replace, which deletes a conflicting row before inserting.
                    ContentValues values2 = new ContentValues(value);
                    values2.remove("__sql_insert_or_replace__");
                    value = values2;
                }
                long id = isReplace ?
                        db.replace("search_messages", null, value) :
                        db.insert("search_messages", null, value);
                if (id > 0) {
                    ++result;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LevelLogUtil.errorWithThrowable("xhalo-database", "bulk insert SearchMessage error",e);
        } finally {
            db.endTransaction();
        }

        return result;
    }
}
