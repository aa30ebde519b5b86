package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;

public class HistoryProvider extends ContentProvider {
	
	
	public static final Uri MESSAGES_URI = Uri.parse("content://com.yy.yymeet.provider.history/messages");
	public static final Uri MESSAGES_DIR_URI = Uri.parse("content://com.yy.yymeet.provider.history/messages/");
	public static final Uri MESSAGES_ID_URI = Uri.parse("content://com.yy.yymeet.provider.history/messages/#");
	public static final Uri CHAT_TIMELINE_URI = Uri.parse("content://com.yy.yymeet.provider.history/chattimeline");
	public static final Uri UNREAD_MSG_COUNT_URI = Uri.parse("content://com.yy.yymeet.provider.history/unreadmsgcount");

	public static final Uri MESSAGES_ALL_URI = Uri.parse("content://com.yy.yymeet.provider.history/messages_all");
	/** The messages table; append an id for one message. */
	public static final Uri CONTENT_URI = MESSAGES_URI;
	public static final Uri CONTENT_ITEM_URI = MESSAGES_URI;
	/** The chat list, one row per chat as the chat cache reads it; notified when a chat or its last message changes. */
	public static final Uri CHAT_CONTENT_URI = CHAT_TIMELINE_URI;
	public static final Uri historyUri = CHAT_TIMELINE_URI;
	/** Unread counts per chat. */
	public static final Uri historyUnreadUri = UNREAD_MSG_COUNT_URI;
	/** Messages with the server history: notified when the server history changes. */
	public static final Uri HISTORY_NOTIFY_URI = MESSAGES_ALL_URI;
	/** The messages table, as the friend-request and contact helpers name it. */
	public static final Uri HISTORY_URI = MESSAGES_URI;
	/** The chat list, notified when the chats' last messages change. */
	public static final Uri CHAT_URI = CHAT_TIMELINE_URI;

	private final static UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Match codes are private to this provider and need only be distinct.
	 */
	private final static int MSG = 1;
	private final static int MSG_ID = 2;
	private final static int CHAT_TIMELINE = 3;
	private final static int UNREAD_MSG_COUNT = 4;
	private final static int MSG_INCLUDE_SERVER_HISTORY = 5;
	
	static {

		URI_MATCHER.addURI("com.yy.yymeet.provider.history", "messages", MSG);
		URI_MATCHER.addURI("com.yy.yymeet.provider.history", "messages/#", MSG_ID);
		URI_MATCHER.addURI("com.yy.yymeet.provider.history", "chattimeline", CHAT_TIMELINE);
		URI_MATCHER.addURI("com.yy.yymeet.provider.history", "unreadmsgcount", UNREAD_MSG_COUNT);
		URI_MATCHER.addURI("com.yy.yymeet.provider.history", "messages_all", MSG_INCLUDE_SERVER_HISTORY);
	}

	@Override
	public boolean onCreate() {
		DatabaseHelper.init(getContext());
		final SQLiteDatabase mDb = DatabaseHelper.getDatabase();
		// Messages left in statuses 1, 2 or 10 by the previous run are set to status 5
		mDb.execSQL("UPDATE messages SET status=5 WHERE status=2 OR status=1 OR status=10");
		return true;
	}

	@Override
	public void shutdown() {

	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case MSG:

			return "vnd.android.cursor.dir/vnd.yy.message";
		case MSG_INCLUDE_SERVER_HISTORY:
			
			return "vnd.android.cursor.dir/vnd.yy.message";

		case MSG_ID:

			return "vnd.android.cursor.item/vnd.yy.message";
		case CHAT_TIMELINE:

			return "vnd.android.cursor.item/vnd.yy.chattimeline";

		default:

		}
		return null;
	}
	
	/**
	 * Replaces every message with the given uid by the single new row. The delete and insert share
	 * one transaction. Returns 0 when uid is absent or a SQLiteException occurs, which makes
	 * insert() throw.
	 */
	private long insertOrReplaceByUid(final SQLiteDatabase db, final ContentValues values) {
		long rowId = 0L;
    	Integer uid = values.getAsInteger("uid");
    	if (uid == null) {
        	BaseLogger.error("yymeet-database", "HistoryProvider#insertOrReplaceByUid but uid is empty!");
        	return rowId;
    	}
    	
    	try {
	    	db.beginTransaction();
	    	// All rows with this uid are removed, not only one.
	    	db.delete("messages", "uid=?",
	    			new String[] { String.valueOf(uid) });
	    	rowId = db.insert("messages", null, values);
	    	db.setTransactionSuccessful();
    	} catch (SQLiteException e) {
    		BaseLogger.errorWithThrowable("yymeet-database", "HistoryProvider#insertOrReplaceByUid fail!", e);
    	} finally {
    		db.endTransaction();
    	}
    	
    	return rowId;
	}
	
	/**
	 * Same as insertOrReplaceByUid but keyed on chat_id. Every message of the chat is replaced by
	 * the new row.
	 */
	private long insertOrReplaceByChatId(final SQLiteDatabase db, final ContentValues values) {
		long rowId = 0L;
    	Long chatId = values.getAsLong("chat_id");
    	if (chatId == null) {
        	BaseLogger.error("yymeet-database", "HistoryProvider#insertOrReplaceByChatId but chatId is empty!");
        	return rowId;
    	}
    	
    	try {
	    	db.beginTransaction();
	    	db.delete("messages", "chat_id=?",
	    			new String[] { String.valueOf(chatId) });
	    	rowId = db.insert("messages", null, values);
	    	db.setTransactionSuccessful();
    	} catch (SQLiteException e) {
    		BaseLogger.errorWithThrowable("yymeet-database", "HistoryProvider#insertOrReplaceByChatId fail!", e);
    	} finally {
    		db.endTransaction();
    	}
    	
    	return rowId;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		BaseLogger.debug("yymeet-contentprovider","enter HistoryProvider#insert");
		final SQLiteDatabase db = DatabaseHelper.getDatabase();
		long rowId;

		int match = URI_MATCHER.match(uri);
		switch (match) {
		case MSG: {
			// Two control keys choose the write mode. Each is stripped from a copy, so the
			// caller's ContentValues are not changed and the keys never reach the table.
			boolean insertOrReplace = false, chatMessageUnit = false;
			if (values.containsKey("__sql_insert_or_replace__")) {
				insertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");
				
				values = new ContentValues(values);
				values.remove("__sql_insert_or_replace__");
			}
			if (values.containsKey("__chat_message_unit__")) {
				chatMessageUnit = values.getAsBoolean("__chat_message_unit__");
				
				values = new ContentValues(values);
				values.remove("__chat_message_unit__");
			}
			// Replace by chat_id when both flags are set, replace by uid when only
			// insert-or-replace is set, otherwise append.
			if (insertOrReplace) {
				if (chatMessageUnit) {
					rowId = insertOrReplaceByChatId(db, values);
				} else {
					rowId = insertOrReplaceByUid(db, values);
				}
			} else {
				rowId = db.insert("messages", null, values);
			}
			break;
		}
		default:

			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		if (rowId > 0) {
			Uri retUri;
			getContext().getContentResolver().notifyChange(uri, null);
			// match is always MSG here. Chat-list observers are notified because a new message can
			// change a chat's last message.
			if ( MSG ==  match) {
				getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
			}

			// For example, row 42 gives .../messages/42, which matches MSG_ID.
			retUri = ContentUris.withAppendedId(uri, rowId);
			return retUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor ret;
		switch (URI_MATCHER.match(uri)) {
		case MSG:
			qb.setTables("messages");

			break;

		case MSG_ID:
			qb.setTables("messages");
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));

			break;
		case CHAT_TIMELINE:
			SQLiteDatabase db = DatabaseHelper.getDatabase();
            // One row per chat in the column order ChatMsgRecord reads: the chat's last message
            // (kept in the chats row), its settings and unread counts, then the peer's (a group's
            // last sender's) contact info, phone-book name and group remark. Drafts are kept in
            // files, not here. Chat 20000 is left out, as the chat cache drops its messages.
            StringBuilder aResultSql = new StringBuilder();
            aResultSql.append("SELECT * FROM ( ");
            aResultSql.append("SELECT t1._id AS _id, t1.last_content_id AS last_content_id, t1.chat_id AS chat_id, "
                    + " t1.last_sender_uid AS last_sender_uid, t1.last_content_status AS last_content_status, "
                    + " t1.last_content AS last_content, t1.last_active_time AS last_active_time, t1.chat_name AS chat_name, "
                    + " t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, t3.phone AS phone, "
                    + " t3.remark AS remark, t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, "
                    + " t1.unread_at_me AS unread_at_me, t1.unread_re_me AS unread_re_me, t4.name AS contact_name, "
                    + " t4.contact_id AS contact_id, t5.remark AS group_remark, t3.vip AS vip, t3.vip_expire_date AS vip_expire_date, "
                    + " NULL AS draft, t3.name AS user_name, t3.head_icon_url AS user_head_icon_url, t3.gender AS user_gender");
            aResultSql.append(" FROM chats AS t1 ");
            // Chat ids above 4294967295 (2^32 - 1) are treated as group chats, whose contact row
            // is the last sender's. Other chats join on the chat's own uid.
            aResultSql.append(" LEFT JOIN contacts_info AS t3 ON t3.uid = "
                    + "(CASE WHEN t1.chat_id > 4294967295 THEN t1.last_sender_uid ELSE t1.uid END) ");
            aResultSql.append(" LEFT JOIN sub_phonebook AS t4 ON t4.format_phone = t3.phone ");
            // For a group chat the low 32 bits are the group id. For example, chat_id 4294967303
            // gives groupid 7, and the remark is the last sender's within that group.
            aResultSql.append(" LEFT JOIN group_member AS t5 ON t1.chat_id > 4294967295 "
                    + "AND t5.groupid = (t1.chat_id & 4294967295) AND t5.uid = t1.last_sender_uid ");
            // This placeholder comes before any in the caller's selection, so its argument must be
            // first in args.
            aResultSql.append(" WHERE t1.chat_id <> ? ");
            // Grouping keeps one row per chat even when a join matches several rows, e.g. two
            // phone-book entries for one phone.
            aResultSql.append(" GROUP BY t1.chat_id ");
            aResultSql.append(") ");

            // The caller's selection filters the outer result, so it must use the aliases above,
            // e.g. unread or msg_top.
            if (selection != null && selection.length() > 0) {
                aResultSql.append(" where ").append(selection);
            }
            aResultSql.append(" ORDER BY msg_top DESC, last_active_time DESC ");
            // For example, selectionArgs {"1"} becomes {"20000", "1"}. A null selectionArgs yields
            // just {"20000"}.
            String[] args = new String[1 + (selectionArgs != null ? selectionArgs.length : 0)];
            args[0] = String.valueOf(20000);
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            ret = db.rawQuery(aResultSql.toString(), args);
            ret.setNotificationUri(getContext().getContentResolver(), uri);
            return ret;
		case UNREAD_MSG_COUNT:
			// The selection is optional here and, if given, applies to the chats columns.
			String sql = " SELECT chat_id, unread, unread_at_me, unread_re_me, new_msg_notify FROM chats";
			if (!TextUtils.isEmpty(selection)) {
				sql += " WHERE " + selection;
			}
			db = DatabaseHelper.getDatabase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			return cursor;
		case MSG_INCLUDE_SERVER_HISTORY:
			BaseLogger.debug(getClass().getSimpleName(), "query MSG_INCLUDE_SERVER_HISTORY selection=" + selection+ "; selectionArgs="
					+ Arrays.toString(selectionArgs));
			// Here the selection is required, since it is appended after WHERE unconditionally.
			// Rows from messages carry a NULL path, and UNION drops rows identical in all ten
			// columns.
			sql = "SELECT _id, chat_id, uid, seq, direction, status, content, path, thumb_path, time FROM (SELECT _id, chat_id, uid, seq, direction, status, content, null as path, thumb_path, time FROM messages " 
					+ "UNION "
					+ "SELECT _id, chat_id, uid, seq, direction, status, content, path, thumb_path, time FROM serverhistorymessages)"
					+ " WHERE " + selection;
			db = DatabaseHelper.getDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			return cursor;
		default:

			throw new IllegalArgumentException("Unknown URI: " + uri);

		}

		SQLiteDatabase db = DatabaseHelper.getDatabase();

		// Only MSG and MSG_ID reach this query. Every other case has returned or thrown.
		ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);

		ret.setNotificationUri(getContext().getContentResolver(), uri);

		return ret;
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String tableName;
		int rows;
		int match = URI_MATCHER.match(uri);
		switch (match) {
		case MSG:
			tableName = "messages";
			rows = db.update(tableName, values, selection, selectionArgs);
			break;
		case MSG_ID:
			tableName = "messages";
			// The id segment is compared with _id and ANDed with any caller selection, e.g.
			// messages/42 gives "_id = 42".
			String where = "_id = " + uri.getPathSegments().get(1);
			if (selection != null) {
				where += " AND (" + selection + ")";
			}
			rows = db.update(tableName, values, where, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Any message change also notifies the chat list, whose last messages may depend on it.
		if (rows > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			if (match == MSG || match == MSG_ID) {
				getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
			}
		}
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		BaseLogger.debug("yymeet-contentprovider", "enter HistoryProvider#delete");
		
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String tableName;
		int rows;
		int match = URI_MATCHER.match(uri);
		switch (match) {
		case MSG:
			tableName = "messages";
			rows = db.delete(tableName, selection, selectionArgs);
			break;
		case MSG_ID:
			tableName = "messages";
			String where = "_id = " + uri.getPathSegments().get(1);
			if (selection != null) {
				where += " AND (" + selection + ")";
			}
			rows = db.delete(tableName, where, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if (rows > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			if (match == MSG || match == MSG_ID) {
				getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
			}
		}
		return rows;
	}
}
