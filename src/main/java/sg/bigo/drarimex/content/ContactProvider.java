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
import android.text.TextUtils;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Serves the module's contacts (contacts_info: the users the app knows, friends among them) and
 * the phone book copy (sub_phonebook) from the shared database. The joined views add the phone
 * book name of each user's number; writes keep the pinyin columns in step with name and remark.
 */
public class ContactProvider extends ContentProvider {
    private static final String TAG = "xhalo-database";
    private static final String AUTHORITY = "sg.bigo.xhalo.weihui.provider.contact";
    private static final String BASE = "content://" + AUTHORITY + "/";
    private static final Uri ROOT_URI = Uri.parse("content://" + AUTHORITY);

    /** Asks an insert to update the row of the same uid instead of adding another. */
    private static final String KEY_INSERT_OR_REPLACE = "__sql_insert_or_replace__";
    /** Marks a blacklist row that only changes the blocked flag of an existing contact. */
    private static final String KEY_BLACK_TRANSACTION_UPDATE = "__sql_black_transaction_update__";

    private static final String T_CONTACTS = "contacts_info";
    private static final String T_SUB_PHONEBOOK = "sub_phonebook";

    /** The contacts rows themselves. */
    public static final class Contacts {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "contacts");
        /** Append a uid: that user's row. */
        public static final Uri CONTENT_ID_URI_BASE = Uri.parse(BASE + "contacts/");
        /** Append a uid: that user's row with its phone book name, pinyin and contact id. */
        public static final Uri UID_URI = Uri.parse(BASE + "contacts_uid/");
        /** All columns with the phone book name, pinyin and contact id; selections use "t1.". */
        public static final Uri JOIN_URI = Uri.parse(BASE + "contacts_join");
        /** The rows alone, without the phone book join. */
        public static final Uri SIMPLE_URI = Uri.parse(BASE + "contacts_simple");

        private Contacts() {
        }
    }

    /** Friends (friend=1), the short contact view and the VIP flags. */
    public static final class Friends {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "friends");
        /**
         * The short view, columns in this order: uid, name, phone, pinyin1, head_icon_url, blocked,
         * remark, remark_pinyin1, gender, contact_name, contact_pinyin, contact_id, vip,
         * vip_expire_date; selections use "t1.".
         */
        public static final Uri GROUP_VIEW_URI = Uri.parse(BASE + "friends_view");
        /** bulkInsert rows of uid, vip and vip_expire_date update those users. */
        public static final Uri VIP_URI = Uri.parse(BASE + "vips");

        private Friends() {
        }
    }

    /** The short view (as Friends.GROUP_VIEW_URI) that the name cache preloads. */
    public static final class Detail {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "detail");

        private Detail() {
        }
    }

    /** The blocked flag of the contacts. */
    public static final class Blacklist {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "blacklist");

        private Blacklist() {
        }
    }

    /** The phone book copy (sub_phonebook). */
    public static final class SystemContacts {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "system_contacts");

        private SystemContacts() {
        }
    }

    /**
     * Match codes; friends_view and detail share SHORT_VIEW, so both give the same columns.
     */
    private static final int CONTACTS = 1;
    private static final int CONTACT_UID = 2;
    private static final int CONTACT_JOIN_UID = 3;
    private static final int CONTACTS_JOIN = 4;
    private static final int CONTACTS_SIMPLE = 5;
    private static final int FRIENDS = 6;
    private static final int SHORT_VIEW = 7;
    private static final int VIPS = 8;
    private static final int BLACKLIST = 9;
    private static final int SYSTEM_CONTACTS = 10;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        URI_MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT_UID);
        URI_MATCHER.addURI(AUTHORITY, "contacts_uid/#", CONTACT_JOIN_UID);
        URI_MATCHER.addURI(AUTHORITY, "contacts_join", CONTACTS_JOIN);
        URI_MATCHER.addURI(AUTHORITY, "contacts_simple", CONTACTS_SIMPLE);
        URI_MATCHER.addURI(AUTHORITY, "friends", FRIENDS);
        URI_MATCHER.addURI(AUTHORITY, "friends_view", SHORT_VIEW);
        URI_MATCHER.addURI(AUTHORITY, "detail", SHORT_VIEW);
        URI_MATCHER.addURI(AUTHORITY, "vips", VIPS);
        URI_MATCHER.addURI(AUTHORITY, "blacklist", BLACKLIST);
        URI_MATCHER.addURI(AUTHORITY, "system_contacts", SYSTEM_CONTACTS);
    }

    /**
     * A left join, so contacts without a phone book entry still appear, with null contact_name,
     * contact_pinyin and contact_id.
     */
    private static final String JOIN_FROM = " FROM " + T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK
            + " AS t2 ON t1.phone = t2.format_phone ";
    private static final String SHORT_VIEW_COLUMNS = "SELECT t1.uid, t1.name, t1.phone, t1.pinyin1, "
            + "t1.head_icon_url, t1.blocked, t1.remark, t1.remark_pinyin1, t1.gender, "
            + "t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id AS contact_id, "
            + "t1.vip AS vip, t1.vip_expire_date AS vip_expire_date";
    private static final String JOIN_COLUMNS = "SELECT t1.*, t2.name AS contact_name, "
            + "t2.pinyin1 AS contact_pinyin, t2.contact_id AS contact_id";

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case CONTACT_UID:
            case CONTACT_JOIN_UID:
                return "vnd.android.cursor.item/vnd.xhalo.contact";
            case SYSTEM_CONTACTS:
                return "vnd.android.cursor.dir/vnd.xhalo.subphonebook";
            // -1 is UriMatcher.NO_MATCH; every other collection uri, vips and blacklist among
            // them, reports the contact dir type.
            case -1:
                return null;
            default:
                return "vnd.android.cursor.dir/vnd.xhalo.contact";
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
            case CONTACTS_SIMPLE:
            // Blacklist reads contacts_info with no blocked filter of its own.
            case BLACKLIST:
                cursor = db.query(T_CONTACTS, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case FRIENDS:
                cursor = db.query(T_CONTACTS, projection, and("friend = 1", selection), selectionArgs,
                        null, null, sortOrder);
                break;
            case CONTACT_UID:
                // uid = ? comes first in the SQL, so the path uid leads the arguments, e.g.
                // contacts/42 with args {"1"} binds {"42", "1"}.
                cursor = db.query(T_CONTACTS, projection, and("uid = ?", selection),
                        withArg(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
                break;
            case CONTACT_JOIN_UID:
                // The raw join queries ignore the projection and use the fixed column list;
                // selection and sortOrder are raw SQL over the join and have to name t1. or t2.
                // columns.
                cursor = db.rawQuery(joinSql(JOIN_COLUMNS, and("t1.uid = ?", selection), sortOrder),
                        withArg(uri.getLastPathSegment(), selectionArgs));
                break;
            case CONTACTS_JOIN:
                cursor = db.rawQuery(joinSql(JOIN_COLUMNS, selection, sortOrder), selectionArgs);
                break;
            case SHORT_VIEW:
                cursor = db.rawQuery(joinSql(SHORT_VIEW_COLUMNS, selection, sortOrder), selectionArgs);
                break;
            case SYSTEM_CONTACTS:
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(T_SUB_PHONEBOOK);
                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long id;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
            case FRIENDS:
            case BLACKLIST:
                // A copy, because writeContact removes the flag keys and adds pinyin columns; the
                // caller's values stay unchanged.
                id = writeContact(db, new ContentValues(values));
                break;
            case SYSTEM_CONTACTS:
                id = db.insert(T_SUB_PHONEBOOK, null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // writeContact may return an update count, not a row id: a replace that updated one row
        // gives .../contacts/1 whatever that row's id, and a blacklist update that matched nothing
        // throws here.
        if (id <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        notifyChanged(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = URI_MATCHER.match(uri);
        // Only the writable collection uris take bulk rows; item and join uris throw.
        if (match != CONTACTS && match != FRIENDS && match != BLACKLIST && match != VIPS
                && match != SYSTEM_CONTACTS) {
            throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
        if (values == null || values.length == 0) {
            return 0;
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                ContentValues row = new ContentValues(value);
                long result;
                if (match == VIPS) {
                    result = updateByUid(db, row);
                } else if (match == SYSTEM_CONTACTS) {
                    result = db.insert(T_SUB_PHONEBOOK, null, row);
                } else {
                    result = writeContact(db, row);
                }
                // A row that returns 0 or -1 (no such uid, nothing to set, insert failed) is not
                // counted, but the batch goes on.
                if (result > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LevelLogUtil.errorWithThrowable(TAG, "bulk insert contacts error", e);
            count = 0;
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues row = new ContentValues(values);
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
            case CONTACTS_SIMPLE:
            case BLACKLIST:
            case VIPS:
                // Pinyin is added to the copy so it stays in step with any name or remark the
                // values change.
                fillPinyin(row);
                count = db.update(T_CONTACTS, row, selection, selectionArgs);
                break;
            case FRIENDS:
                fillPinyin(row);
                count = db.update(T_CONTACTS, row, and("friend = 1", selection), selectionArgs);
                break;
            case CONTACT_UID:
            case CONTACT_JOIN_UID:
                fillPinyin(row);
                count = db.update(T_CONTACTS, row, and("uid = ?", selection),
                        withArg(uri.getLastPathSegment(), selectionArgs));
                break;
            case SYSTEM_CONTACTS:
                // The phone book update writes the caller's values as they are, with no pinyin
                // columns added.
                count = db.update(T_SUB_PHONEBOOK, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count;
        // Blacklist and vips have no delete case and throw.
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
            case CONTACTS_SIMPLE:
                count = db.delete(T_CONTACTS, selection, selectionArgs);
                break;
            case FRIENDS:
                count = db.delete(T_CONTACTS, and("friend = 1", selection), selectionArgs);
                break;
            case CONTACT_UID:
            case CONTACT_JOIN_UID:
                count = db.delete(T_CONTACTS, and("uid = ?", selection),
                        withArg(uri.getLastPathSegment(), selectionArgs));
                break;
            case SYSTEM_CONTACTS:
                count = db.delete(T_SUB_PHONEBOOK, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    /**
     * Writes one contact row. A blacklist row changes only the flags of the existing contact; an
     * insert-or-replace row updates the row of its uid, keeping the columns it does not carry, and
     * is added when there is none; any other row is added. Returns the row count or id, or -1.
     */
    private long writeContact(SQLiteDatabase db, ContentValues row) {
        // Both flag keys come out before any write, so they never reach the table as columns.
        boolean blacklistUpdate = takeFlag(row, KEY_BLACK_TRANSACTION_UPDATE);
        boolean replace = takeFlag(row, KEY_INSERT_OR_REPLACE);
        Integer uid = row.getAsInteger("uid");
        // A blacklist row with no uid, or with uid 0, falls through to the replace-or-insert path.
        if (blacklistUpdate && uid != null && uid != 0) {
            return updateByUid(db, row);
        }
        fillPinyin(row);
        if (replace && uid != null) {
            // The update keeps the columns the row does not carry; a new row is inserted only when
            // no row has this uid.
            int updated = db.update(T_CONTACTS, row, "uid = ?", new String[] { String.valueOf(uid) });
            if (updated > 0) {
                return updated;
            }
        }
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(T_CONTACTS, null, row);
    }

    /** Updates the row of the uid the values carry with the rest of them. */
    private int updateByUid(SQLiteDatabase db, ContentValues row) {
        Integer uid = row.getAsInteger("uid");
        if (uid == null) {
            return 0;
        }
        // uid is only the key and is not written back; a row of uid alone has nothing to set and
        // counts as 0.
        row.remove("uid");
        if (row.size() == 0) {
            return 0;
        }
        return db.update(T_CONTACTS, row, "uid = ?", new String[] { String.valueOf(uid) });
    }

    private static boolean takeFlag(ContentValues row, String key) {
        if (!row.containsKey(key)) {
            return false;
        }
        // A value that cannot be read as a boolean counts as false; the key is removed either way.
        Boolean flag = row.getAsBoolean(key);
        row.remove(key);
        return flag != null && flag;
    }

    private void fillPinyin(ContentValues row) {
        PinyinColumns.fillName(getContext(), row);
        PinyinColumns.fillRemark(getContext(), row);
    }

    private static String joinSql(String columns, String selection, String sortOrder) {
        // E.g. JOIN_COLUMNS, "t1.friend = 1" and "t1.name" give SELECT t1.*, ... FROM
        // contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone WHERE
        // t1.friend = 1 GROUP BY t1.uid ORDER BY t1.name.
        StringBuilder sql = new StringBuilder(columns).append(JOIN_FROM);
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ").append(selection);
        }
        // Keeps one row per contact when several phone book rows share its number; the t2 columns
        // then come from one of them.
        sql.append(" GROUP BY t1.uid");
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        return sql.toString();
    }

    private static String and(String clause, String selection) {
        // The parentheses keep an OR in the selection inside it, e.g. "friend = 1" and "a OR b"
        // give friend = 1 AND (a OR b).
        return TextUtils.isEmpty(selection) ? clause : clause + " AND (" + selection + ")";
    }

    /**
     * The fixed clause's ? comes first in the SQL, so its argument has to lead the array.
     */
    private static String[] withArg(String first, String[] args) {
        if (args == null || args.length == 0) {
            return new String[] { first };
        }
        String[] all = new String[args.length + 1];
        all[0] = first;
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    /**
     * Tells the observers of every uri of this provider, since all its views show the same rows,
     * and those of the call log, which shows contact names.
     */
    private void notifyChanged(Uri uri) {
        getContext().getContentResolver().notifyChange(ROOT_URI, null);
        getContext().getContentResolver().notifyChange(CallLogProvider.callsUri, null);
    }
}
