package sg.bigo.drarimex.content;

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

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Serves the messages table and a chat list built from it. Every message write also notifies
 * CHAT_TIMELINE_URI, so open chat-list cursors re-query.
 */
public class HistoryProvider extends ContentProvider {
	
	
	public static final Uri MESSAGES_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.history/messages");
	public static final Uri MESSAGES_DIR_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.history/messages/");
	public static final Uri MESSAGES_ID_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.history/messages/#");
	public static final Uri CHAT_TIMELINE_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.history/chattimeline");
	public static final Uri UNREAD_MSG_COUNT_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.history/unreadmsgcount");

	public static final Uri MESSAGES_ALL_URI = Uri.parse("content://sg.bigo.xhalo.weihui.provider.history/messages_all");
	/** The messages table; append an id for one message. */
	public static final Uri CONTENT_URI = MESSAGES_URI;
	/**
	 * Same value as MESSAGES_URI. A caller appends the id itself.
	 */
	public static final Uri CONTENT_ITEM_URI = MESSAGES_URI;
	/** The chat list: notified when a chat or its last message changes. */
	public static final Uri CHAT_CONTENT_URI = CHAT_TIMELINE_URI;
	/**
	 * Another name for CHAT_TIMELINE_URI.
	 */
	public static final Uri historyUri = CHAT_TIMELINE_URI;
	/** The chat list with each chat's unread count, one row per chat as ChatSession reads it. */
	public static final Uri historyUnreadUri = CHAT_TIMELINE_URI;
	/** Messages with the server history: notified when the server history changes. */
	public static final Uri HISTORY_NOTIFY_URI = MESSAGES_ALL_URI;

	private final static UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	private final static int MSG = 1;
	private final static int MSG_ID = 2;
	private final static int CHAT_TIMELINE = 3;
	private final static int UNREAD_MSG_COUNT = 4;
	/**
	 * Query only. Insert, update and delete throw IllegalArgumentException for this code.
	 */
	private final static int MSG_INCLUDE_SERVER_HISTORY = 5;
	
	static {

		// A URI not added here matches NO_MATCH. Then insert, query, update and delete throw
		// IllegalArgumentException, and getType returns null.
		URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.history", "messages", MSG);
		URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.history", "messages/#", MSG_ID);
		URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.history", "chattimeline", CHAT_TIMELINE);
		URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.history", "unreadmsgcount", UNREAD_MSG_COUNT);
		URI_MATCHER.addURI("sg.bigo.xhalo.weihui.provider.history", "messages_all", MSG_INCLUDE_SERVER_HISTORY);
	}

	@Override
	public boolean onCreate() {
		// init must run before the static getWritableDatabase calls that every other method makes.
		DatabaseHelper.init(getContext());
		final SQLiteDatabase mDb = DatabaseHelper.getWritableDatabase();
		// Messages left in statuses 1, 2 or 10 by the previous run are set to status 5
		mDb.execSQL("UPDATE messages SET status=5 WHERE status=2 OR status=1 OR status=10");
		return true;
	}

	@Override
	public void shutdown() {

	}

	@Override
	public String getType(Uri uri) {
		// UNREAD_MSG_COUNT has no type here and gets null, like an unknown URI.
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
	 * Deletes every message with this uid, not just one, then inserts the new row. Both steps run
	 * in one transaction, so a failing insert keeps the old rows. Returns 0 when uid is missing or
	 * SQLite throws, and -1 when insert fails; insert() turns either into SQLException.
	 */
	private long insertOrReplaceByUid(final SQLiteDatabase db, final ContentValues values) {
		long rowId = 0L;
    	Integer uid = values.getAsInteger("uid");
    	if (uid == null) {
        	LevelLogUtil.error("xhalo-database", "HistoryProvider#insertOrReplaceByUid but uid is empty!");
        	return rowId;
    	}
    	
    	try {
	    	db.beginTransaction();
	    	db.delete("messages", "uid=?",
	    			new String[] { String.valueOf(uid) });
	    	rowId = db.insert("messages", null, values);
	    	db.setTransactionSuccessful();
    	} catch (SQLiteException e) {
    		LevelLogUtil.errorWithThrowable("xhalo-database", "HistoryProvider#insertOrReplaceByUid fail!", e);
    	} finally {
    		db.endTransaction();
    	}
    	
    	return rowId;
	}
	
	/**
	 * Same as insertOrReplaceByUid, keyed by chat_id. On success the chat holds this single
	 * message and nothing else.
	 */
	private long insertOrReplaceByChatId(final SQLiteDatabase db, final ContentValues values) {
		long rowId = 0L;
    	Long chatId = values.getAsLong("chat_id");
    	if (chatId == null) {
        	LevelLogUtil.error("xhalo-database", "HistoryProvider#insertOrReplaceByChatId but chatId is empty!");
        	return rowId;
    	}
    	
    	try {
	    	db.beginTransaction();
	    	db.delete("messages", "chat_id=?",
	    			new String[] { String.valueOf(chatId) });
	    	rowId = db.insert("messages", null, values);
	    	db.setTransactionSuccessful();
    	} catch (SQLiteException e) {
    		LevelLogUtil.errorWithThrowable("xhalo-database", "HistoryProvider#insertOrReplaceByChatId fail!", e);
    	} finally {
    		db.endTransaction();
    	}
    	
    	return rowId;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		LevelLogUtil.debug("xhalo-contentprovider","enter HistoryProvider#insert");
		final SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
		long rowId;

		int match = URI_MATCHER.match(uri);
		switch (match) {
		case MSG: {
			boolean insertOrReplace = false, chatMessageUnit = false;
			// The flag keys are dropped from a copy. The caller's ContentValues stay as they were,
			// and the flags never reach the table as columns.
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
			// __chat_message_unit__ counts only together with __sql_insert_or_replace__.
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

		// A row id of 0 or less (missing key, SQLite error, failed insert) ends in SQLException,
		// never in a null return.
		if (rowId > 0) {
			Uri retUri;
			getContext().getContentResolver().notifyChange(uri, null);
			if ( MSG ==  match) {
				// A new message can change a chat's last message, so the chat list is notified
				// too.
				getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
			}

			// For example, messages plus row 42 gives .../messages/42.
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
			// The matcher's # accepts only digits, so segment 1 is the numeric id: messages/42
			// gives _id=42.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));

			break;
		// One row per chat from a four-part UNION: one-to-one chats (chats.uid not 0) with
		// messages, group chats (uid 0) with messages, and then each of those kinds without
		// messages, with _id 0 and empty message columns. UNION matches columns by position, so
		// all four parts must keep the same column count and order. projection and sortOrder are
		// not used here.
		case CHAT_TIMELINE:
			SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
            StringBuilder aResultSql = new StringBuilder();
            aResultSql.append("SELECT * FROM ( ");
            // MAX(t1._id): each chat's row is its last message (SQLite takes the other columns from that row).
            aResultSql.append("SELECT MAX(t1._id) AS _id, t1.chat_id AS chat_id, t1.uid AS uid, t1.seq AS seq, t1.direction AS direction, t1.status AS status, "
                    + " t1.content AS content, t1.shared_2 AS shared_2, t1.thumb_path AS thumb_path, t1.time AS time, t2.chat_name AS chat_name, "
                    + " t2.msg_top AS msg_top, t2.new_msg_notify AS new_msg_notify, t2.unread AS unread, t3.phone AS phone, t3.remark AS remark, "
                    + " t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, t2.unread_at_me AS unread_at_me, t2.unread_re_me AS unread_re_me, "
                    + " t4.name AS contact_name, NULL AS group_remark, t4.contact_id as contact_id, (select contacts_info.vip from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip, (select contacts_info.vip_expire_date from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip_expire_date, "
                    + " t2.showing_type AS showing_type, t2.showing_status AS showing_status");
            aResultSql.append(" FROM messages AS t1 ");
            aResultSql.append(" LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id ");
            // This first part joins the contact by the chat's uid. The group part joins by t1.uid,
            // the sender of the last message.
            aResultSql.append(" LEFT JOIN contacts_info AS t3 ON t2.uid = t3.uid ");
            aResultSql.append(" LEFT JOIN sub_phonebook AS t4 ON t4.format_phone = t3.phone ");
            // Comparing t2.uid drops messages that have no chats row, because NULL <> 0 and NULL =
            // 0 are both not true. Such messages appear in neither part.
            aResultSql.append(" WHERE t1.chat_id <> 20000 AND t2.uid <> 0 ");
            aResultSql.append(" GROUP BY t1.chat_id");
            aResultSql.append(" UNION");
            aResultSql.append(" SELECT MAX(t1._id) AS _id, t1.chat_id AS chat_id, t1.uid AS uid, t1.seq AS seq, t1.direction AS direction, t1.status AS status, "
                    + " t1.content AS content, t1.shared_2 AS shared_2, t1.thumb_path AS thumb_path, t1.time AS time, t2.chat_name AS chat_name, "
                    + " t2.msg_top AS msg_top, t2.new_msg_notify AS new_msg_notify, t2.unread AS unread, t3.phone AS phone, t3.remark AS remark, "
                    + " t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, t2.unread_at_me AS unread_at_me, t2.unread_re_me AS unread_re_me, "
                    + " t4.name AS contact_name, t5.remark AS group_remark, t4.contact_id as contact_id, 0 as vip, 0 as vip_expire_date, "
                    + " t2.showing_type AS showing_type, t2.showing_status AS showing_status ");
            aResultSql.append(" FROM messages AS t1 ");
            aResultSql.append(" LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id ");
            aResultSql.append(" LEFT JOIN contacts_info AS t3 ON t1.uid = t3.uid ");
            aResultSql.append(" LEFT JOIN sub_phonebook AS t4 ON t4.format_phone = t3.phone ");
            aResultSql.append(" LEFT JOIN group_member AS t5 ON t5.groupid = t2.group_sid AND t1.uid = t5.uid ");
            aResultSql.append(" WHERE t2.uid = 0");
            aResultSql.append(" GROUP BY t1.chat_id ");
            aResultSql.append(" UNION");
            aResultSql.append(" SELECT 0 AS _id, t1.chat_id AS chat_id, t1.uid AS uid, 0 AS seq, 0 AS direction, 0 AS status, NULL AS content, NULL AS shared_2, "
                    + " NULL AS thumb_path, 0 AS time, t1.chat_name AS chat_name, t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, "
                    + " t3.phone AS phone, t3.remark AS remark, t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, t1.unread_at_me AS unread_at_me, "
                    + " t1.unread_re_me AS unread_re_me, t4.name AS contact_name, NULL AS group_remark, t4.contact_id as contact_id, "
                    + " (select contacts_info.vip from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip, (select contacts_info.vip_expire_date from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip_expire_date, "
                    + " t1.showing_type AS showing_type, t1.showing_status AS showing_status ");
            aResultSql.append(" FROM chats AS t1 ");
            aResultSql.append(" LEFT JOIN contacts_info AS t3 ON t1.uid = t3.uid ");
            aResultSql.append(" LEFT JOIN sub_phonebook AS t4 ON t3.phone = t4.format_phone ");
            aResultSql
                    .append(" WHERE t1.uid <> 0 AND t1.chat_id NOT IN (SELECT chat_id FROM messages) AND (t1.showing_type = 0 OR t1.showing_type = 1) ");
            aResultSql.append(" GROUP BY t1.chat_id ");
            aResultSql.append(" UNION");
            aResultSql.append(" SELECT 0 AS _id, t1.chat_id AS chat_id, t1.uid AS uid, 0 AS seq, 0 AS direction, 0 AS status, NULL AS content, NULL AS shared_2, "
                    + " NULL AS thumb_path, 0 AS time, t1.chat_name AS chat_name, t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, "
                    + " NULL AS phone, NULL AS remark, NULL AS name, NULL AS head_icon_url, NULL AS gender, 0 AS unread_at_me, 0 AS unread_re_me, NULL AS contact_name, "
                    + " NULL AS group_remark, 0 as contact_id, 0 as vip, 0 as vip_expire_date, "
                    + " t1.showing_type AS showing_type, t1.showing_status AS showing_status ");
            aResultSql.append(" FROM chats AS t1 ");
            aResultSql.append(" WHERE t1.uid = 0 AND t1.chat_id NOT IN (SELECT chat_id FROM messages) ");
            aResultSql.append(" GROUP BY t1.chat_id ");
            aResultSql.append(") ");

            // The selection applies to the outer SELECT, so it can name only the output aliases
            // such as chat_id or unread.
            if (selection != null && selection.length() > 0) {
                aResultSql.append(" where ").append(selection);
            }
            // Higher msg_top comes first, then the newest last message. Chats without messages
            // have _id 0, so they come last within their msg_top value.
            aResultSql.append(" ORDER BY msg_top DESC, _id DESC ");
            ret = db.rawQuery(aResultSql.toString(), selectionArgs);
            // Message writes call notifyChange on CHAT_TIMELINE_URI, which makes this cursor
            // re-query.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
            return ret;
		case UNREAD_MSG_COUNT:
			// Reads chats alone. No notification URI is set on this cursor.
			String sql = " SELECT chat_id, unread, unread_at_me, unread_re_me, new_msg_notify, showing_type, showing_status FROM chats";
			if (!TextUtils.isEmpty(selection)) {
				// A selection narrows the counts, e.g. by showing type.
				sql += " WHERE " + selection;
			}
			db = DatabaseHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			return cursor;
		case MSG_INCLUDE_SERVER_HISTORY:
			LevelLogUtil.debug(getClass().getSimpleName(), "query MSG_INCLUDE_SERVER_HISTORY selection=" + selection+ "; selectionArgs="
					+ Arrays.toString(selectionArgs));
			// selection is appended with no check, so this URI needs a non-empty selection.
			// messages has no path column and supplies null. UNION drops a row that is equal in
			// all ten columns in both tables.
			sql = "SELECT _id, chat_id, uid, seq, direction, status, content, path, thumb_path, time FROM (SELECT _id, chat_id, uid, seq, direction, status, content, null as path, thumb_path, time FROM messages " 
					+ "UNION "
					+ "SELECT _id, chat_id, uid, seq, direction, status, content, path, thumb_path, time FROM serverhistorymessages)"
					+ " WHERE " + selection;
			db = DatabaseHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			return cursor;
		default:

			throw new IllegalArgumentException("Unknown URI: " + uri);

		}

		// Only MSG and MSG_ID reach this point.
		SQLiteDatabase db = DatabaseHelper.getWritableDatabase();

		ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);

		ret.setNotificationUri(getContext().getContentResolver(), uri);

		return ret;
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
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
			// The caller's selection is ANDed inside parentheses, so an OR in it cannot reach rows
			// beyond this _id.
			String where = "_id = " + uri.getPathSegments().get(1);
			if (selection != null) {
				where += " AND (" + selection + ")";
			}
			rows = db.update(tableName, values, where, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Nothing is notified when no row changed.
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
		LevelLogUtil.debug("xhalo-contentprovider", "enter HistoryProvider#delete");
		
		SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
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
			// Deleting a message can change or remove a chat's last message, so the chat list is
			// notified too.
			if (match == MSG || match == MSG_ID) {
				getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
			}
		}
		return rows;
	}
}
