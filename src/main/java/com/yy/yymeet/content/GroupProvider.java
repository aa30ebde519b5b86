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
import android.text.TextUtils;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;

/**
 * Serves groups and group members from the shared database, filling in pinyin columns for names
 * and remarks on every write.
 */
public class GroupProvider extends ContentProvider {

    private static final String AUTHORITY = "com.yy.yymeet.provider.def_group";

    /** 群组列表的 uri */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "groups");
    public static final Uri GROUPS_PATH_URI = Uri.parse("content://" + AUTHORITY + "/groups/");
    public static final Uri GROUP_USER_URI = Uri.parse("content://" + AUTHORITY + "/group/user");
    public static final Uri GROUP_USER_EXTRA_URI = Uri.parse("content://" + AUTHORITY + "/group/user/extra");
    public static final Uri GROUP_USER_SINGLE_URI = Uri.parse("content://" + AUTHORITY + "/group/user/single");
    /** The names the group helpers use for the same uris. */
    public static final Uri GROUP_CONTENT_URI = CONTENT_URI;
    public static final Uri GROUP_MEMBER_CONTENT_URI = GROUP_USER_URI;
    public static final Uri GROUP_MEMBER_DETAIL_URI = GROUP_USER_EXTRA_URI;
    public static final Uri GROUP_MEMBER_CHECK_URI = GROUP_USER_SINGLE_URI;
    public static final Uri GROUP_URI = CONTENT_URI;
    public static final Uri groupUri = CONTENT_URI;
    public static final Uri GROUP_MEMBER_URI = GROUP_USER_URI;
    public static final Uri GROUP_MEMBERS_URI = GROUP_USER_URI;
    public static final Uri MEMBER_URI = GROUP_USER_URI;
    public static final Uri MEMBER_CONTENT_URI = GROUP_USER_URI;
    public static final Uri groupMemberUri = GROUP_USER_URI;
    /** One member of one group, with the user's profile: selectionArgs are group id and uid. */
    public static final Uri MEMBERS_URI = GROUP_USER_SINGLE_URI;
    /**
     * All members of one group with their names for display and search (selectionArgs: the group
     * id), in the column order GroupDbUtils.loadMembers reads.
     */
    public static final Uri GROUP_MEMBER_CONTACT_URI = Uri.parse("content://" + AUTHORITY + "/group/user/contact");

    private static final UriMatcher URI_MATCHER;
    private static final int GROUPS = 1;
    private static final int GROUP = 2;
    private static final int GROUP_MEMBER = 3; // 获取群成员列表
    private static final int GROUP_MEMBER_EXTRA = 4; // 获取群成员详情列表
    private static final int GROUP_MEMBER_ONE = 5;
    private static final int GROUP_MEMBER_CONTACT = 6;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "groups", GROUPS);
        // "#" matches only a numeric segment, so the GROUP path segment is always digits and can
        // be concatenated into SQL.
        URI_MATCHER.addURI(AUTHORITY, "groups" + "/#", GROUP);
        URI_MATCHER.addURI(AUTHORITY, "group/user", GROUP_MEMBER);
        URI_MATCHER.addURI(AUTHORITY, "group/user" + "/extra", GROUP_MEMBER_EXTRA);
        URI_MATCHER.addURI(AUTHORITY, "group/user" + "/single", GROUP_MEMBER_ONE);
        URI_MATCHER.addURI(AUTHORITY, "group/user" + "/contact", GROUP_MEMBER_CONTACT);
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case GROUPS:
                type = "vnd.android.cursor.dir/vnd.yy.group";
                break;
            case GROUP:
                type = "vnd.android.cursor.item/vnd.yy.group";
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

    @Override
    public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        String sql = null;
        Cursor ret = null;
        switch (URI_MATCHER.match(uri)) {
            // The groups list is built by hand so def_groups can be joined with each group's
            // msg_top from chats; the cursor is returned here and skips the builder below.
            case GROUPS:
                sql = buildQuerySql(projection, selection, sortOrder);
                BaseLogger.info("GroupProvider", "query GROUPS sql=" + sql);
                ret = db.rawQuery(sql, selectionArgs);
                if (ret != null) {
                    // Tell the cursor what Uri to watch, so it knows when its
                    // source data changes
                    ret.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return ret;
            case GROUP:
                qb.setTables("def_groups");
                // Path segment 1 is the id in groups/<id>; it is numeric by the matcher pattern.
                qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
                break;

            case GROUP_MEMBER:
                qb.setTables("group_member");
                break;

            case GROUP_MEMBER_EXTRA:
                // Member detail rows are returned without a notification uri, so these cursors do
                // not refresh on change. selectionArgs must hold exactly the group id.
                return db
                        .rawQuery(" SELECT  t1._id, t1.uid, t1.groupid, t1.remark AS group_remark, "
                                        + "t1.remark_pinyin1 AS group_remark_pinyin1, t1.remark_pinyin2 AS group_remark_pinyin2, "
                                        + "t1.search_remark_pinyin AS group_search_remark_pinyin, t1.huanju_id, t1.flags, "
                                        + "t2.name AS username, t2.remark AS userremark, t3.name AS contactname, "
                                        + "t2.pinyin1 AS user_pinyin, t2.remark_pinyin1 AS user_remark_pinyin, "
                                        + "t3.pinyin1 AS contact_pinyin, t2.head_icon_url, t2.gender, "
                                        + "t2.phone, t2.blocked, t1.remark_pinyin1 AS pinyin, "
                                        + "t2._id as exist, t3.contact_id FROM group_member AS t1 "
                                        + "LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid "
                                        + "LEFT JOIN sub_phonebook AS t3 ON t2.phone = t3.format_phone "
                                        + " WHERE t1.groupid = ? group by t1.uid", selectionArgs);
            case GROUP_MEMBER_ONE:
                // selectionArgs must hold the group id followed by the uid, matching the two
                // placeholders in order.
                return db
                        .rawQuery(" SELECT  t1._id, t1.uid, t1.groupid, t1.remark AS group_remark, "
                                        + "t1.remark_pinyin1 AS group_remark_pinyin1, t1.remark_pinyin2 AS group_remark_pinyin2, "
                                        + "t1.search_remark_pinyin AS group_search_remark_pinyin, t1.huanju_id, t1.flags, "
                                        + "t2.name AS username, t2.remark AS userremark, t3.name AS contactname, "
                                        + "t2.pinyin1 AS user_pinyin, t2.remark_pinyin1 AS user_remark_pinyin, "
                                        + "t3.pinyin1 AS contact_pinyin, t2.head_icon_url, t2.gender, "
                                        + "t2.phone, t2.blocked, t1.remark_pinyin1 AS pinyin, "
                                        + "t2._id as exist, t3.contact_id FROM group_member AS t1 "
                                        + "LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid "
                                        + "LEFT JOIN sub_phonebook AS t3 ON t2.phone = t3.format_phone "
                                        + " WHERE t1.groupid = ? AND t1.uid = ? group by t1.uid", selectionArgs);
            case GROUP_MEMBER_CONTACT:
                // 0 _id, 1 uid, 2 groupid, 3 group remark, 4 remark pinyin1, 5 search remark
                // pinyin, 6 user name, 7 pinyin of the shown name, 8 flags, 9 huanju id, 10 user
                // remark, 11 nick name, 12 remark pinyin2, 13 head icon, 14 phone-book name,
                // 15 user remark pinyin, 16 name pinyin1, 17 name pinyin2, 18 whether the user
                // row exists, 19 user remark pinyin2, 20 phone, 21 contact id.
                ret = db.rawQuery(" SELECT t1._id, t1.uid, t1.groupid, t1.remark, t1.remark_pinyin1, "
                        + "t1.search_remark_pinyin, t2.name, "
                        + "coalesce(t1.remark_pinyin1, t2.remark_pinyin1, t3.pinyin1, t2.pinyin1) AS pinyin1, "
                        + "t1.flags, t1.huanju_id, t2.remark, t2.name AS nick, t1.remark_pinyin2, "
                        + "t2.head_icon_url, t3.name AS contact_name, t2.remark_pinyin1, t2.pinyin1, t2.pinyin2, "
                        + "(CASE WHEN t2._id IS NULL THEN 0 ELSE 1 END) AS exist, t2.remark_pinyin2, "
                        + "t2.phone, t3.contact_id FROM group_member AS t1 "
                        + "LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid "
                        + "LEFT JOIN sub_phonebook AS t3 ON t2.phone = t3.format_phone "
                        + "AND t3.raw_contact_id = t3.linked_raw_contact_id "
                        + " WHERE t1.groupid = ? GROUP BY t1.uid", selectionArgs);
                ret.setNotificationUri(getContext().getContentResolver(), GROUP_USER_URI);
                return ret;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        if (ret != null) {
            // Tell the cursor what Uri to watch, so it knows when its source data changes
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        long id = 0;

        switch (URI_MATCHER.match(uri)) {
            case GROUPS:
                // Pinyin columns are derived from "name" before the insert so they stay in step
                // with it; the values are modified in place.
                fillNamePinyin(values);

                id = db.insert("def_groups", null, values);
                break;
            case GROUP_MEMBER:
                fillRemarkPinyin(values);

                id = db.insert("group_member", null, values);
                break;
            default:
                // Validate the requested uri
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // insert returns -1 on failure, which is turned into an exception instead of a uri.
        if (id <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);

        if (values.containsKey("sid")) {
            int sid = values.getAsInteger("sid");

        }

        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseLogger.info("GroupProvider", "update:" + uri);
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        switch (URI_MATCHER.match(uri)) {
            case GROUPS:
                fillNamePinyin(values);

                count = db.update("def_groups", values, selection, selectionArgs);
                break;
            case GROUP:
                fillNamePinyin(values);

                // The id from the path is always ANDed with the caller's selection, so a selection
                // can narrow but never widen the update beyond that one group.
                String where = "_id" + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND (" + selection + ")";
                }

                count = db.update("def_groups", values, where, selectionArgs);
                break;

            case GROUP_MEMBER:

                fillRemarkPinyin(values);

                count = db.update("group_member", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify any watching cursors
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int count = 0;

        switch (URI_MATCHER.match(uri)) {
            case GROUPS:
                count = db.delete("def_groups", selection, selectionArgs);
                break;
            case GROUP:
                String where = "_id" + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where = where + " AND (" + selection + ")";
                }

                count = db.delete("def_groups", where, selectionArgs);
                break;
            case GROUP_MEMBER:
                count = db.delete("group_member", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify any watching cursors
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        switch (URI_MATCHER.match(uri)) {
            case GROUPS:
                count = bulkInsertRows(db, "def_groups", values);
                break;
            case GROUP_MEMBER:
                count = bulkInsertRows(db, "group_member", values);
                break;
            default:
                // Only the two table uris support bulk insert; a single group uri is rejected.
                throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }

        // Notify any watching cursors
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    private int bulkInsertRows(SQLiteDatabase db, String table, ContentValues[] values) {
        int count = 0;
        try {
            db.beginTransaction();

            ContentValues tempValues = null;
            for (ContentValues value : values) {
                // Pinyin is derived before the control key is stripped, because both steps rewrite
                // the same row values.
                if ("def_groups".equals(table)) {
                    fillNamePinyin(value);
                } else if ("group_member".equals(table)) {
                    fillRemarkPinyin(value);
                }

                boolean insertOrReplace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    insertOrReplace = value.getAsBoolean("__sql_insert_or_replace__");
                    tempValues = new ContentValues(value);
                    tempValues.remove("__sql_insert_or_replace__");
                    value = tempValues;
                }
                long id = 0;
                if (insertOrReplace) {
                    // Members are matched on groupid and uid instead of by unique constraint: an
                    // update is tried first and an insert only when no row changed. The update
                    // returns a row count, not a rowid, so id means "rows touched" in this branch.
                    // A missing groupid or uid makes getAsInteger return null and throws
                    // NullPointerException here, which is not caught.
                    if ("group_member".equals(table)) {
                        // group members are keyed by group id and uid, so update first and insert if missing
                        id = db.update(table, value, "groupid=" + "\"" + value.getAsInteger("groupid").intValue() + "\""
                                + " and " + "uid" + "=" + "\"" + value.getAsInteger("uid").intValue() + "\"", null);
                        if (id <= 0) {
                            id = db.insert(table, null, value);
                        }
                    } else {
                        // Groups rely on INSERT OR REPLACE, so a conflict on a unique key replaces
                        // the whole row.
                        id = db.replace(table, null, value);
                    }
                } else {
                    id = db.insert(table, null, value);
                }
                if (id > 0) {
                    count++;
                }
                if (value.containsKey("sid")) {
                    int sid = value.getAsInteger("sid");

                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            BaseLogger.errorWithThrowable("yymeet-database", "bulk insert group error", e);
            count = 0;
        } finally {
            db.endTransaction();
        }

        return count;
    }

    private void fillNamePinyin(ContentValues values) {
        if (values != null) {
            String name = values.getAsString("name");
            // Without a "name" the pinyin columns are left as they are, so a partial update keeps
            // the stored pinyin.
            if (name != null) {
                // pinyin1 joins the full syllables, pinyin2 keeps their initials, and
                // search_pinyin is a separate searchable form of the name.
                String[] pinyin = PinyinUtil.toPinyinArray(getContext(), name);
                String pinyin1 = PinyinUtil.join(pinyin);
                String pinyin2 = PinyinUtil.getInitials(pinyin);
                String searchPinyin = PinyinUtil.searchPinyin(getContext(), name);
                values.put("pinyin1", pinyin1);
                values.put("pinyin2", pinyin2);
                values.put("search_pinyin", searchPinyin);
            }
        }
    }

    private void fillRemarkPinyin(ContentValues values) {
        if (values != null) {
            String remark = values.getAsString("remark");
            if (remark != null) {
                String[] pinyin = PinyinUtil.toPinyinArray(getContext(), remark);
                String pinyin1 = PinyinUtil.join(pinyin);
                String pinyin2 = PinyinUtil.getInitials(pinyin);
                String searchPinyin = PinyinUtil.searchPinyin(getContext(), remark);
                values.put("remark_pinyin1", pinyin1);
                values.put("remark_pinyin2", pinyin2);
                values.put("search_remark_pinyin", searchPinyin);
            }
        }
    }

    /**
     * Default projection for the groups list query; msg_top comes from the joined chats subquery,
     * not from def_groups.
     */
    private static final String[] GROUP_COLUMNS = new String[] { "_id",
            "name", "sid", "timestamp",
            "admins", "private", "lasttextmsgts",
            "role", "my_nickname", "publicid",
            "search", "verify", "invite",
            "room_invite", "intro", "logo_rul",
            "big_logo_url", "repute",
            "group_attr", "parent_id",
            "pinyin1", "pinyin2",
            "search_pinyin", "favorite_order",
            "default_display_name", "default_display_pinyin1",
            "default_display_pinyin2", "default_display_search_pinyin", "quit",
            "msg_top" };

    private String buildQuerySql(String[] projection, String selection, String sortOrder) {
        // Column names are joined into the SQL as they are, so each must be a valid column or
        // expression of the join.
        projection = (projection == null || projection.length == 0) ? GROUP_COLUMNS : projection;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        for (int i = 0; i < projection.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(projection[i]);
        }
        sb.append(" FROM ").append("def_groups");
        sb.append(" LEFT JOIN (");
        sb.append("SELECT ").append("group_sid").append(", ").append("msg_top")
                .append(" FROM ").append("chats");
        // The join pairs chats.group_sid with def_groups.sid; groups without a chat row get a null
        // msg_top.
        sb.append(") ").append("ON ").append("group_sid").append(" = ")
                .append("sid");

        // selection and sortOrder are appended as raw SQL, with selectionArgs bound by rawQuery
        // for any "?" placeholders in them.
        if (!TextUtils.isEmpty(selection)) {
            sb.append(" WHERE ").append(selection);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sb.append(" ORDER BY ").append(sortOrder);
        }
        return sb.toString();
    }
}
