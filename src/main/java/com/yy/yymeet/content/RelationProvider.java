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

/**
 * Provider of the relation network's data table. Each typed uri is a view of one row type:
 * 0 work experience, 1 education, 2 relation summary (keyed by uid), 3 contacts found through
 * social networks, 100 relation recommendations.
 */
public class RelationProvider extends ContentProvider {

    private static final String AUTHORITY = "com.yy.yymeet.provider.relation";
    private static final String TABLE = "data";
    /**
     * Callers may put this key in ContentValues to ask for insert-or-replace. insertRow strips it
     * before the write, so it never reaches the table as a column.
     */
    private static final String KEY_INSERT_OR_REPLACE = "__sql_insert_or_replace__";

    public static final int TYPE_WORK_EXPERIENCE = 0;
    public static final int TYPE_EDUCATION = 1;
    public static final int TYPE_RELATION = 2;
    public static final int TYPE_SNS_CONTACT = 3;
    /**
     * These values go into the type column. typeOf maps each typed uri to one of them, and whereOf
     * filters on it, so a typed uri only ever sees rows of its own type.
     */
    public static final int TYPE_RECOMMEND = 100;

    /** Every row, whatever its type. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/data");
    /** Work experiences; append a data id for one. */
    public static final Uri WORK_EXPERIENCE_URI = Uri.parse("content://" + AUTHORITY + "/work_experience");
    /** Educations; append a data id for one. */
    public static final Uri EDUCATION_URI = Uri.parse("content://" + AUTHORITY + "/education");
    /** Relation summaries; append a uid for one. */
    public static final Uri RELATION_URI = Uri.parse("content://" + AUTHORITY + "/relation");
    public static final Uri SNS_CONTACT_URI = Uri.parse("content://" + AUTHORITY + "/sns_contact");
    /** Observed by the relation screen: the contacts found through social networks. */
    public static final Uri RELATION_CONTACT_URI = SNS_CONTACT_URI;
    public static final Uri RECOMMEND_URI = Uri.parse("content://" + AUTHORITY + "/recommend");

    /**
     * These are matcher codes, separate from the row types above.
     */
    private static final int ALL = 1;
    private static final int WORK = 2;
    private static final int WORK_ID = 3;
    private static final int EDUCATION = 4;
    private static final int EDUCATION_ID = 5;
    private static final int RELATION = 6;
    private static final int RELATION_UID = 7;
    private static final int SNS_CONTACT = 8;
    private static final int RECOMMEND = 9;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "data", ALL);
        URI_MATCHER.addURI(AUTHORITY, "work_experience", WORK);
        // "#" matches only a numeric segment, so ContentUris.parseId on these uris always gets a
        // number.
        URI_MATCHER.addURI(AUTHORITY, "work_experience/#", WORK_ID);
        URI_MATCHER.addURI(AUTHORITY, "education", EDUCATION);
        URI_MATCHER.addURI(AUTHORITY, "education/#", EDUCATION_ID);
        URI_MATCHER.addURI(AUTHORITY, "relation", RELATION);
        URI_MATCHER.addURI(AUTHORITY, "relation/#", RELATION_UID);
        URI_MATCHER.addURI(AUTHORITY, "sns_contact", SNS_CONTACT);
        URI_MATCHER.addURI(AUTHORITY, "recommend", RECOMMEND);
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        int code = URI_MATCHER.match(uri);
        if (code == WORK_ID || code == EDUCATION_ID || code == RELATION_UID) {
            return "vnd.android.cursor.item/vnd.yy.relation";
        }
        // Unmatched uris give null rather than throwing.
        return code == UriMatcher.NO_MATCH ? null : "vnd.android.cursor.dir/vnd.yy.relation";
    }

    /** The row type a uri stands for, or -1 for the whole table. */
    private static int typeOf(int code) {
        switch (code) {
        case ALL:
            return -1;
        case WORK:
        case WORK_ID:
            return TYPE_WORK_EXPERIENCE;
        case EDUCATION:
        case EDUCATION_ID:
            return TYPE_EDUCATION;
        case RELATION:
        case RELATION_UID:
            return TYPE_RELATION;
        case SNS_CONTACT:
            return TYPE_SNS_CONTACT;
        case RECOMMEND:
            return TYPE_RECOMMEND;
        default:
            throw new IllegalArgumentException("Unknown URI");
        }
    }

    /** The where clause of a uri: its type, and for an item uri its data id (or uid). */
    private static String whereOf(Uri uri, int code, String selection) {
        // typeOf's message lacks the uri, so it is rethrown with it. NO_MATCH (-1) also ends up
        // here through typeOf's default.
        int type;
        try {
            type = typeOf(code);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        StringBuilder where = new StringBuilder();
        if (type >= 0) {
            where.append("type=").append(type);
        }
        // Item codes always have type >= 0, so a type term is already present and the leading "
        // AND " joins onto it. For example, education/7 with selection "x=1" gives "type=1 AND
        // data_id=7 AND (x=1)".
        if (code == WORK_ID || code == EDUCATION_ID) {
            where.append(" AND data_id=").append(ContentUris.parseId(uri));
        } else if (code == RELATION_UID) {
            where.append(" AND uid=").append(ContentUris.parseId(uri));
        }
        if (selection != null && selection.length() > 0) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(selection).append(')');
        }
        // Null means no where clause at all, so the whole table is matched.
        return where.length() > 0 ? where.toString() : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int code = URI_MATCHER.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE);
        Cursor c = qb.query(DatabaseHelper.getDatabase(), projection, whereOf(uri, code, selection),
                selectionArgs, null, null, sortOrder);
        // The cursor watches the uri that was asked for. notifyChange also fires CONTENT_URI, so a
        // cursor on the data uri sees changes of every type.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = URI_MATCHER.match(uri);
        long id = insertRow(DatabaseHelper.getDatabase(), uri, code, values);
        // insert returns -1 on failure. A rowid of 0 is treated as a failure too.
        if (id <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        notifyChange(uri);
        // For these uris the returned uri carries the uid or data_id from values, matching the
        // item uris that select by that key rather than by rowid. Without that key, the bare uri
        // comes back.
        if (code == RELATION || code == WORK || code == EDUCATION) {
            Long key = values.getAsLong(code == RELATION ? "uid" : "data_id");
            return key != null ? ContentUris.withAppendedId(uri, key) : uri;
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            // The whole batch runs in one transaction. A SQLException from any row rolls back
            // every row, and the result is 0. An unknown uri throws IllegalArgumentException,
            // which is not caught, so endTransaction rolls back and the exception propagates.
            for (ContentValues v : values) {
                if (insertRow(db, uri, code, v) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            count = 0;
            BaseLogger.errorWithThrowable("yymeet-database", "RelationProvider#bulkInsert failed", e);
        } finally {
            db.endTransaction();
        }
        // This notifies even when nothing was inserted or the batch was rolled back.
        notifyChange(uri);
        return count;
    }

    /**
     * Rows of a typed uri get that type. A row flagged insert-or-replace overwrites the row of the
     * same uid, data id and type.
     */
    private long insertRow(SQLiteDatabase db, Uri uri, int code, ContentValues values) {
        // Item uris are rejected, so inserts only go through collection uris.
        if (code != ALL && code != WORK && code != EDUCATION && code != RELATION && code != SNS_CONTACT
                && code != RECOMMEND) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The values are copied so that removing the flag and adding type leave the caller's
        // object as it was.
        values = new ContentValues(values);
        boolean replace = false;
        if (values.containsKey(KEY_INSERT_OR_REPLACE)) {
            Boolean flag = values.getAsBoolean(KEY_INSERT_OR_REPLACE);
            // A null flag counts as a plain insert.
            replace = flag != null && flag;
            values.remove(KEY_INSERT_OR_REPLACE);
        }
        int type = typeOf(code);
        if (type >= 0) {
            // A typed uri overrides any type in values. The data uri keeps whatever type the
            // caller gave.
            values.put("type", type);
        }
        // In SQLite, a replace deletes the conflicting row and inserts a new one, so the replaced
        // row gets a new rowid.
        return replace ? db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
                : db.insert(TABLE, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = URI_MATCHER.match(uri);
        int count = DatabaseHelper.getDatabase().update(TABLE, values, whereOf(uri, code, selection), selectionArgs);
        // Observers are told only when rows actually changed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = URI_MATCHER.match(uri);
        int count = DatabaseHelper.getDatabase().delete(TABLE, whereOf(uri, code, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        // Both the specific uri and CONTENT_URI are notified, so whole-table observers see changes
        // made through any typed uri.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
