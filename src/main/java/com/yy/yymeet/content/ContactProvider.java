/*
 * Exposes a SQLite contact store as an Android ContentProvider over three tables: contacts_info,
 * sub_phonebook and excluded_contacts. Each incoming URI is matched to an integer code, and that
 * code picks the table, the fixed filter or the hand-written join used to read or write. The
 * "contacts" URIs treat contacts_info as the subset of rows with friend=1, so deleting through
 * them clears that flag instead of removing rows. Every write first derives pinyin, T9 and sort
 * columns from name and remark, and may merge with the stored row through INSERT OR REPLACE.
 * Successful writes notify observers of the call-log and history URIs and drop or refresh entries
 * in ContactCacheHelper; onCreate must initialise DatabaseHelper before any other method obtains
 * the database.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.yy.iheima.contacts.cache.ContactCacheHelper;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.PinyinT9Utils;

import java.util.ArrayList;

/**
 * Every operation routes on uriMatcher; codes 10 to 12 are served only by bulkInsert, and any URI
 * without a code falls to a default branch that throws.
 */
public class ContactProvider extends ContentProvider {
	/** 通讯录信息（好友信息） */
	private static final int CODE_CONTACTS = 1;
	/**
	 * Matches "contacts/<segment>"; the segment is used as a uid in query, update and delete.
	 */
	private static final int CODE_CONTACTS_WITH_ID = 2;
	
	/**
	 * Unfiltered access to contacts_info, covering friends and non-friends alike.
	 */
	private static final int CODE_CONTACTS_INFO = 3;
	/**
	 * Matches "contacts_info_phone/<segment>"; the segment is compared against the phone column.
	 */
	private static final int CODE_CONTACTS_INFO_PHONE_WITH_ID = 4;
	/**
	 * Matches "contacts_info_uid/<segment>"; query returns the row for that uid joined with its
	 * phonebook name, while update and delete filter on uid.
	 */
	private static final int CODE_CONTACTS_INFO_UID_WITH_ID = 5;
	/** 所有好友信息，联合通讯录名称 */
	private static final int CODE_ALL_FRIENDS = 6;
	/** 简单联系人信息，联合通讯录名称 */
	private static final int CODE_SIMPLE_CONTACT = 7;
	/**
	 * Full contacts_info rows joined with sub_phonebook names, with the caller's selection and
	 * sort order spliced into raw SQL.
	 */
	private static final int CODE_CONTACTS_INFO_COMBINE = 8;
	/**
	 * Plain reads of the sub_phonebook table through the query builder.
	 */
	private static final int CODE_SUB_PHONEBOOK = 9;
	/** 所有未开通会员或已过期的uid */
	private static final int CODE_ALL_NOVIP_UID = 10;
	/** 批量更新会员信息 */
	private static final int CODE_VIPS_UPDATE = 11;
	/** 批量更新 **/
	private static final int CODE_BULK_UPDATE = 12;
	/**
	 * Rows of excluded_contacts, readable, updatable and deletable, and insertable only through
	 * bulkInsert.
	 */
	private static final int CODE_EXCLUDED_CONTACTS = 13;

	/**
	 * Must match the authority under which the provider is declared, since every URI constant
	 * below is built from it.
	 */
	private static final String AUTHORITY = "com.yy.yymeet.provider.contact";
	/**
	 * Flag key placed in ContentValues by callers, not a real column; when true the row is written
	 * through INSERT OR REPLACE, merged with stored values. It is stripped before any write so
	 * that SQLite never sees an unknown column.
	 */
	private static final String KEY_SQL_INSERT_OR_REPLACE = "__sql_insert_or_replace__";
	/**
	 * Flag key read only by bulkInsertContactInfos; when true and the row has a nonzero uid, that
	 * row is applied as an UPDATE by uid instead of an insert.
	 */
	private static final String KEY_SQL_BLACK_TRANSACTION_UPDATE = "__sql_black_transaction_update__";

	private static final String T_CONTACTS = "contacts_info";
	private static final String T_SUB_PHONEBOOK = "sub_phonebook";
	private static final String T_EXCLUDED_CONTACTS = "excluded_contacts";
	/**
	 * NO_MATCH makes match() return -1 for unknown URIs, which no case label handles, so they
	 * reach the throwing default branches.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, "contacts", CODE_CONTACTS);
		// "*" matches any single path segment, so "contacts/abc" matches here too; it is never
		// checked to be numeric, only SQL-escaped where used.
		uriMatcher.addURI(AUTHORITY, "contacts" + "/*", CODE_CONTACTS_WITH_ID);
		
		uriMatcher.addURI(AUTHORITY, "contacts_info", CODE_CONTACTS_INFO);
		uriMatcher.addURI(AUTHORITY, "all_friend_simple_contacts", CODE_ALL_FRIENDS);
		uriMatcher.addURI(AUTHORITY, "contacts_info_phone" + "/*", CODE_CONTACTS_INFO_PHONE_WITH_ID);
		uriMatcher.addURI(AUTHORITY, "contacts_info_uid" + "/*", CODE_CONTACTS_INFO_UID_WITH_ID);
		uriMatcher.addURI(AUTHORITY, "simple_contact", CODE_SIMPLE_CONTACT);
		uriMatcher.addURI(AUTHORITY, "contacts_info_combine", CODE_CONTACTS_INFO_COMBINE);
		
		uriMatcher.addURI(AUTHORITY, "subphonebook", CODE_SUB_PHONEBOOK);
		uriMatcher.addURI(AUTHORITY, "all_novip_uids", CODE_ALL_NOVIP_UID);
		uriMatcher.addURI(AUTHORITY, "vips_update", CODE_VIPS_UPDATE);
		uriMatcher.addURI(AUTHORITY, "bulk_update", CODE_BULK_UPDATE);
		uriMatcher.addURI(AUTHORITY, "excluded_contacts", CODE_EXCLUDED_CONTACTS);
	}
	
	/**
	 * Only prepares DatabaseHelper; every other method fetches the database through
	 * DatabaseHelper.getDatabase() and relies on this having run first.
	 */
	@Override
	public boolean onCreate() {
        DatabaseHelper.init(getContext());
        return true;
	}

	/**
	 * Builds a cursor in one of two ways: cases that break out configure the query builder and
	 * share the query at the end, while cases with their own SQL return a raw-query cursor
	 * directly. Unknown URIs throw IllegalArgumentException.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Cursor cursor = null;
		// Used only by the cases that break out of the switch; the raw-SQL cases leave it unused.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		int code = uriMatcher.match(uri);
		
		switch(code) {
		case CODE_CONTACTS:
			queryBuilder.setTables(T_CONTACTS);
			// appendWhere text is ANDed by SQLiteQueryBuilder with the caller's selection, so
			// callers cannot see non-friend rows through this URI.
			queryBuilder.appendWhere("friend" + "=1");
			break;
		case CODE_CONTACTS_WITH_ID:
			queryBuilder.setTables(T_CONTACTS);
			// sqlEscapeString wraps the segment in single quotes and doubles any inner quote, so
			// "contacts/42" yields the clause uid='42' AND friend=1.
			queryBuilder.appendWhere("uid" + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) + " AND " + "friend" + "=1");
			break;
		case CODE_CONTACTS_INFO:
			queryBuilder.setTables(T_CONTACTS);
			break;
		case CODE_CONTACTS_INFO_PHONE_WITH_ID:
			queryBuilder.setTables(T_CONTACTS);
			// Same escaping as the uid case, for example a segment of 5551234 gives
			// phone='5551234'; no friend filter is added here.
			queryBuilder.appendWhere("phone" + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
			break;
		case CODE_CONTACTS_INFO_UID_WITH_ID:
			// LEFT JOIN keeps the contact even when no phonebook row has the same formatted phone,
			// leaving contact_name and contact_id null. GROUP BY collapses several matching
			// phonebook rows to one result row per uid.
			String sql = "select t1.*, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id FROM "
							+ T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK + " AS t2 ON t1.phone = t2.format_phone " +
							" WHERE t1.uid = ? GROUP BY t1.uid ";
			// The uid is bound as a parameter rather than escaped into the string; projection,
			// selection and sortOrder are ignored for this code.
			cursor = db.rawQuery(sql, new String[]{uri.getLastPathSegment()});
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		case CODE_ALL_FRIENDS:
			// Fixed friend list with fixed column aliases and a fixed pinyin order; the caller's
			// projection, selection and sortOrder play no part in the SQL text.
			String qry = "SELECT t1.uid, t1.name AS username, t1.phone, t1.pinyin1, t1.head_icon_url, t1.blocked, "
				+ "t1.remark, t1.remark_pinyin1, t1.gender, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, "
				+ "t2.contact_id as contact_id ,t1.vip as vip ,t1.vip_expire_date as vip_expire_date , "
				+ "t1.buddy_to_me_mask as buddy_to_me_mask, t1.sort_pinyin_name as sort_pinyin_name, "
				+ "t1.sort_pinyin_remark as sort_pinyin_remark, t2.sort_pinyin_name as sort_pinyin_contact_name "
				+ " FROM " + T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK + " AS t2 ON t1.phone = t2.format_phone "
				+ " WHERE t1.friend = 1 GROUP BY t1.uid ORDER BY t1.pinyin1";
			// No notification URI is set on this cursor, unlike the other join cases.
			cursor = db.rawQuery(qry, selectionArgs);
			return cursor;
		case CODE_SIMPLE_CONTACT:
		    // sortOrder is pasted raw after GROUP BY, so it must name result columns or aliases,
		    // for example "sort_pinyin_name".
		    String orderby = "";
		    if(sortOrder != null && sortOrder.trim().length() > 0 ){
		        orderby = " ORDER BY " + sortOrder + " ";
		    }
		    
		    // With a selection, it becomes the WHERE clause of the join, so it can refer to t1 and
		    // t2 columns; selectionArgs bind its placeholders.
		    if(selection != null && selection.trim().length() > 0){
                qry = "SELECT t1.uid, t1.name AS username, t1.phone, t1.pinyin1, t1.head_icon_url, t1.blocked, "
                        + "t1.remark, t1.remark_pinyin1, t1.gender, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, "
                        + "t2.contact_id as contact_id ,t1.vip as vip ,t1.vip_expire_date as vip_expire_date , "
                        + "t1.buddy_to_me_mask as buddy_to_me_mask, t1.sort_pinyin_name as sort_pinyin_name, "
                        + "t1.sort_pinyin_remark as sort_pinyin_remark, t2.sort_pinyin_name as sort_pinyin_contact_name "
                        + " FROM " + T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK + " AS t2 ON t1.phone = t2.format_phone "
                        + " WHERE " + selection + " GROUP BY t1.uid" + orderby;
                // selectionArgs must match the placeholders in the caller's selection.
                cursor = db.rawQuery(qry, selectionArgs);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
		    }
		    
			// Without a selection the join covers every contacts_info row, friends or not, and
			// selectionArgs are not passed on.
			qry = "SELECT t1.uid, t1.name AS username, t1.phone, t1.pinyin1, t1.head_icon_url, t1.blocked, "
				+ "t1.remark, t1.remark_pinyin1, t1.gender, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, "
				+ "t2.contact_id as contact_id ,t1.vip as vip ,t1.vip_expire_date as vip_expire_date , "
				+ "t1.buddy_to_me_mask as buddy_to_me_mask, t1.sort_pinyin_name as sort_pinyin_name, "
				+ "t1.sort_pinyin_remark as sort_pinyin_remark, t2.sort_pinyin_name as sort_pinyin_contact_name "
				+ " FROM " + T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK + " AS t2 ON t1.phone = t2.format_phone "
				+ " GROUP BY t1.uid" + orderby;
			
			// Null arguments because this SQL has no placeholders.
			cursor = db.rawQuery(qry, null);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		// Same two-way build as the simple-contact case, but returning all t1 columns plus three
		// phonebook columns.
		case CODE_CONTACTS_INFO_COMBINE:
		    String order = "";
            if(sortOrder != null && sortOrder.trim().length() > 0 ){
                order = " ORDER BY " + sortOrder + " ";
            }
            // A blank or whitespace-only selection counts as none and takes the unfiltered branch.
            if(selection != null && selection.trim().length() > 0){
                sql = "select t1.*, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id FROM "
                        + T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK + " AS t2 ON t1.phone = t2.format_phone " +
                        " WHERE " + selection + " GROUP BY t1.uid" + order;
                cursor = db.rawQuery(sql, selectionArgs);
            } else {
                sql = "select t1.*, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id FROM "
                        + T_CONTACTS + " AS t1 LEFT JOIN " + T_SUB_PHONEBOOK + " AS t2 ON t1.phone = t2.format_phone " +
                        " GROUP BY t1.uid" + order;
                cursor = db.rawQuery(sql, null);
            }
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		// Logs the selection and then falls through to the shared builder query on sub_phonebook.
		case CODE_SUB_PHONEBOOK: {
            BaseLogger.info("yymeet-database", "ContactProvider#CODE_SUB_PHONEBOOK:" + selection);
			queryBuilder.setTables(T_SUB_PHONEBOOK);
			break;	
		}
		case CODE_ALL_NOVIP_UID: {
			// Picks uids that are either friends or listed in sub_phonebook with a nonzero uid,
			// and that have vip=0 or an expiry already passed. The expiry is compared in seconds:
			// for a clock of 1,234,567,890,123 ms the bound is 1234567890.
			String sql1 = String.format("SELECT uid,vip_expire_date FROM contacts_info WHERE (friend=1 OR uid IN (SELECT uid FROM sub_phonebook WHERE uid NOT NULL AND uid <> 0)) AND (vip=0 OR vip_expire_date < %s)", 
					System.currentTimeMillis() / 1000
					);
            BaseLogger.info("yymeet-database", "ContactProvider#CODE_ALL_NOVIP_UID:" + sql1);
			// Returned directly, without a notification URI, and ignoring every query argument.
			return db.rawQuery(sql1, null);
		}
		case CODE_EXCLUDED_CONTACTS: {
			queryBuilder.setTables(T_EXCLUDED_CONTACTS);
			break;
		}
		default:
			// Unmatched URIs, plus codes 10 to 12, which only bulkInsert serves.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Shared path for the builder cases; the table and any appendWhere text were set in the
		// switch, and the caller supplies projection, selection, args and order.
		cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Public URIs for callers; each string must agree with a pattern registered in the static
	 * block to be served.
	 */
	public static class ContactUris {
        public static final Uri contacts = Uri.parse("content://" + AUTHORITY + "/" + "contacts");
        public static final Uri allFriendSimpleContacts = 
        		Uri.parse("content://" + AUTHORITY + "/" + "all_friend_simple_contacts");
        public static final Uri simpleContact =
        		Uri.parse("content://" + AUTHORITY + "/" + "simple_contact");
        public static final Uri allNovipUids = 
        		Uri.parse("content://" + AUTHORITY + "/" + "all_novip_uids");
        public static final Uri vipsUpdate = 
        		Uri.parse("content://" + AUTHORITY + "/" + "vips_update");
        public static final Uri bulkUpdate = Uri.parse("content://" + AUTHORITY + "/" + "bulk_update");
        public static final Uri excludedContacts = Uri.parse("content://" + AUTHORITY + "/" + "excluded_contacts");

        public static final Uri contactsPrefix = Uri.parse("content://" + AUTHORITY + "/" + "contacts" + "/");
        public static final Uri contactWithIdPrefix = Uri.parse("content://" + AUTHORITY + "/" + "contacts" + "/#");  
	}
	
	/**
	 * URIs addressing contacts_info directly, without the friend=1 filter.
	 */
	public static class ContactInfoUris {
        public static final Uri contactsInfo = Uri.parse("content://" + AUTHORITY + "/" + "contacts_info");
        public static final Uri contactsInfoCombine = Uri.parse("content://" + AUTHORITY + "/" + "contacts_info_combine");
        
        public static final Uri contactsInfoPhone = Uri.parse("content://" + AUTHORITY + "/" + "contacts_info_phone" + "/");
        public static final Uri contactsInfoPhoneWithId = Uri.parse("content://" + AUTHORITY + "/" + "contacts_info_phone" + "/#");
        public static final Uri contactsInfoUid = Uri.parse("content://" + AUTHORITY + "/" + "contacts_info_uid" + "/");
        public static final Uri contactsInfoUidWithId = Uri.parse("content://" + AUTHORITY + "/" + "contacts_info_uid" + "/#");    
        
        /** 我的通讯录信息 */
        public static final Uri myContactsInfo = Uri.parse("content://" + AUTHORITY + "/" + "my_contacts_info");
       
	}
	
	/**
	 * Single URI for the sub_phonebook table.
	 */
	public static class SubPhonebookUris {
		public static final Uri subphonebook = Uri.parse("content://" + AUTHORITY + "/" + "subphonebook");
	}
	
	/**
	 * Maps list URIs to dir types and single-segment URIs to item types.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case CODE_CONTACTS:
			type = "vnd.android.cursor.dir/vnd.yy.contact";
			break;
		case CODE_CONTACTS_WITH_ID:
			type = "vnd.android.cursor.item/vnd.yy.contact";
			break;
			
		case CODE_CONTACTS_INFO:
			type = "vnd.android.cursor.dir/vnd.yy.contactinfo";
			break;
		case CODE_CONTACTS_INFO_PHONE_WITH_ID:
			type = "vnd.android.cursor.item/vnd.yy.contactinfo";
			break;
		case CODE_CONTACTS_INFO_UID_WITH_ID:
			type = "vnd.android.cursor.item/vnd.yy.contactinfo";
			break;
			
		case CODE_SUB_PHONEBOOK:
			type = "vnd.android.cursor.item/vnd.yy.subphonebook";
			break;
		}
		// Codes without a case, such as the join and bulk codes, leave the type null.
		return type;
	}

	/**
	 * Inserts one row into contacts_info through either the friend path or the plain contact-info
	 * path, returning a URI ending in the new row id. It throws SQLException when no row id above
	 * zero comes back, and IllegalArgumentException for other codes.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
		final int matchFinal;
		
		String tableName = T_CONTACTS;
        
        // Runs before the URI is checked and writes the derived pinyin columns into the caller's
        // own ContentValues object.
        fillPinyinFields(values);
		
		matchFinal = uriMatcher.match(uri);
        switch (matchFinal) {
        case CODE_CONTACTS: {

        	// 添加到好友表（通讯录表）中
			int type = 1;
			// Put into the caller's object as well, ahead of the copy made below, so every row
			// inserted through this URI is marked as a friend.
			values.put("friend", type);
			
			long id = -1;
			Uri rtv = null;
			
			boolean replace = false;
			// getAsBoolean unboxes here, so the flag must be present with a boolean-convertible
			// value; a null value would throw.
			if (values.containsKey(KEY_SQL_INSERT_OR_REPLACE)) {
				replace = values.getAsBoolean(KEY_SQL_INSERT_OR_REPLACE);
				
				// 要删掉key，否则后面没有这个字段的insert会出错
				values = new ContentValues(values);
				values.remove(KEY_SQL_INSERT_OR_REPLACE);
			}
			
			if (replace) {
				// Parameters bind positionally, so this SQL must stay aligned with
				// bindAndInsertContact. Friend is forced to 1 and phone, name, pinyin, remark and
				// the derived columns come from values. Profile columns are read back from the
				// stored row for the same uid, because subselects in VALUES run before the row is
				// replaced.
				String sql = "INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,birthday,city,intro,version,report,head_icon_url,head_icon_url_big,type,foreign_name,company,department,post,display_email,show_phone,pinyin1,pinyin2,friend,blocked,remark,industry,industry_domain,extra_json,site,hometown,contact_distance,in_contact_list,name_t91,name_t92,remark_pinyin1,remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,sort_pinyin_remark,search_pinyin,search_remark_pinyin,add_me_from_pub_room,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date,buddy_to_me_mask)"
						+ "VALUES(?,(SELECT huanju_id FROM contacts_info WHERE uid=?),?,?,(SELECT email FROM contacts_info WHERE uid=?),(SELECT gender FROM contacts_info WHERE uid=?),(SELECT birthday FROM contacts_info WHERE uid=?),(SELECT city FROM contacts_info WHERE uid=?),(SELECT intro FROM contacts_info WHERE uid=?),COALESCE((SELECT version FROM contacts_info WHERE uid=?), 0),COALESCE((SELECT report FROM contacts_info WHERE uid=?), -1),"
						+ "(SELECT head_icon_url FROM contacts_info WHERE uid=?),(SELECT head_icon_url_big FROM contacts_info WHERE uid=?),COALESCE((SELECT type FROM contacts_info WHERE uid=?), 0),(SELECT foreign_name FROM contacts_info WHERE uid=?),(SELECT company FROM contacts_info WHERE uid=?),(SELECT department FROM contacts_info WHERE uid=?),(SELECT post FROM contacts_info WHERE uid=?),(SELECT display_email FROM contacts_info WHERE uid=?),COALESCE((SELECT show_phone FROM contacts_info WHERE uid=?), 1),?,?,1,"
						+ "COALESCE(?,0),?,(SELECT industry FROM contacts_info WHERE uid=?),(SELECT industry_domain FROM contacts_info WHERE uid=?),(SELECT extra_json FROM contacts_info WHERE uid=?),(SELECT site FROM contacts_info WHERE uid=?),(SELECT hometown FROM contacts_info WHERE uid=?),(SELECT contact_distance FROM contacts_info WHERE uid=?),(SELECT in_contact_list FROM contacts_info WHERE uid=?),"
						+ "?,?,?,?,?,?,?,?,?,?,COALESCE(?, 1),?,(SELECT hide_phone_to_roomfriend FROM contacts_info WHERE uid=?),COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0),COALESCE(?, COALESCE((SELECT buddy_to_me_mask FROM contacts_info WHERE uid=?),0)))";
				
				// Compiled on every call; returns -1 without inserting when values has no uid.
				id = bindAndInsertContact(db.compileStatement(sql), values);
				
			} else {
				// Plain insert of exactly the supplied columns; a conflicting row makes db.insert
				// return -1, which leads to the SQLException below.
				id = db.insert(tableName, null, values);
			}
			// A rowid of 0 or less counts as failure here.
			if (id > 0) {
			    rtv = ContentUris.withAppendedId(ContactUris.contacts, id);
			}
			
			if (id >0 ) {
				// Friend changes affect call-log, history and call-log-contacts views, so all of
				// them are told to reload.
				getContext().getContentResolver().notifyChange(uri, null);
				getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_URI, null);
				getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_URI, null);
				getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_CONTACTS_URI, null);
				
				// Drops the cached contact so the next read reloads it from the updated table.
				if (values.containsKey("uid")) {
				    int contactUid = values.getAsInteger("uid");
				    ContactCacheHelper.removeContact(contactUid);
				}
			}
			
			// Raised after notifications are skipped, because both depend on the same id check.
			if (rtv == null) {
			    throw new SQLException("Failed to insert row into " + uri);
			}
			
            return rtv;
        	
        }
        // Inserts or merges a contact-info row without forcing the friend flag.
        case CODE_CONTACTS_INFO: {
        	
        	long id;
        	Uri rtv;
        	
        	boolean replace = false;
			if (values.containsKey(KEY_SQL_INSERT_OR_REPLACE)) {
				replace = values.getAsBoolean(KEY_SQL_INSERT_OR_REPLACE);

				// 要删掉key，否则后面没有这个字段的insert会出错
				values = new ContentValues(values);
				values.remove(KEY_SQL_INSERT_OR_REPLACE);

			}
				
			if (replace) {
				// Must stay aligned with bindAndInsertContactInfo; 51 parameters are bound.
				// Profile fields come from values, with defaults of 0 for version, -1 for report,
				// 0 for type and 1 for show_phone. Friend, remark and its derived columns,
				// starred, friend_src, vip and vip_expire_date are kept from the stored row.
				// blocked and buddy_to_me_mask use the supplied value when present.
				String sql = "INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,birthday,city,intro,version,report,head_icon_url,head_icon_url_big,type,foreign_name,company,department,post,display_email,show_phone,pinyin1,pinyin2,friend,blocked,remark,industry,industry_domain,extra_json,site,hometown,contact_distance,in_contact_list,name_t91,name_t92,remark_pinyin1,remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,sort_pinyin_remark,search_pinyin,search_remark_pinyin,add_me_from_pub_room,starred,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date,buddy_to_me_mask)"
						+ "VALUES(?,?,?,?,?,?,?,?,?,COALESCE(?, 0),COALESCE(?, -1),?,?,COALESCE(?, 0),?,?,?,?,?,COALESCE(?, 1),?,?,COALESCE((SELECT friend FROM contacts_info WHERE uid=?), 0),COALESCE(?,COALESCE((SELECT blocked FROM contacts_info WHERE uid=?), 0)),"
						+ "(SELECT remark FROM contacts_info WHERE uid=?),?,?,?,?,?,?,?,?,?,(SELECT remark_pinyin1 FROM contacts_info WHERE uid=?),(SELECT remark_pinyin2 FROM contacts_info WHERE uid=?),(SELECT remark_t91 FROM contacts_info WHERE uid=?),(SELECT remark_t92 FROM contacts_info WHERE uid=?),?,"
						+ "(SELECT sort_pinyin_remark FROM contacts_info WHERE uid=?),(SELECT search_pinyin FROM contacts_info WHERE uid=?),(SELECT search_remark_pinyin FROM contacts_info WHERE uid=?), COALESCE (?, 1),(SELECT starred FROM contacts_info WHERE uid=?),"
						+ "COALESCE((SELECT friend_src FROM contacts_info WHERE uid=?), 0),?,COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0),COALESCE(?, COALESCE((SELECT buddy_to_me_mask FROM contacts_info WHERE uid=?),0)))";
				
				// Returns -1 when values lacks uid, which turns into the SQLException below.
				id = bindAndInsertContactInfo(db.compileStatement(sql), values);
			} else {
				id = db.insert(tableName, null, values);
			}
			if (id > 0) {
			    rtv = ContentUris.withAppendedId(ContactInfoUris.contactsInfo, id);
			} else {
			    rtv = null;
			}
			
			// Only this URI and the call log are notified, not history or call-log contacts.
			if (id >0 ) {
				getContext().getContentResolver().notifyChange(uri, null);
				getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_URI, null);
				
				if (values.containsKey("uid")) {
				    int contactUid = values.getAsInteger("uid");
				    ContactCacheHelper.removeContact(contactUid);
				}
			}
			
			if (rtv == null) {
			    throw new SQLException("Failed to insert row into " + uri);
			}
			
            return rtv;
        }
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
		
	}

    /**
     * Returns the number of rows affected. For the friend URIs this is an update that unfriends
     * rows, clearing friend and the remark-derived columns while keeping the rows themselves.
     * Other URIs really delete rows, and notifications go out only when at least one row changed.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String tableName = T_CONTACTS;
        int numRows = 0;
        // The remark column itself is left intact; only its derived pinyin, T9, sort and search
        // columns are nulled alongside friend=0.
        ContentValues values = new ContentValues();
        values.put("friend", 0);
        values.putNull("remark_pinyin1");
        values.putNull("remark_pinyin2");
        values.putNull("search_remark_pinyin");
        values.putNull("remark_t91");
        values.putNull("remark_t92");
        values.putNull("sort_pinyin_remark");
        SQLiteDatabase db = DatabaseHelper.getDatabase();
		final int codeFinal = uriMatcher.match(uri);
        switch (codeFinal) {
        case CODE_CONTACTS: 
            // No friend=1 filter is added, so the caller's where decides which rows lose the flag;
            // a null where affects every row.
            numRows = db.update(T_CONTACTS, values, where, whereArgs);
            break;
        case CODE_CONTACTS_WITH_ID: {
            // Segment 0 is "contacts" and segment 1 is the uid, for example ["contacts", "42"].
            String uid = uri.getPathSegments().get(1);
            String idWhere = "uid" + " = " + DatabaseUtils.sqlEscapeString(uid);
            if (where != null) {
                // The caller's clause is parenthesised so an OR inside it cannot escape the uid
                // filter: uid = '42' AND (a=1 OR b=2).
                idWhere += " AND (" + where + ")";
            }
            where = idWhere;
            numRows = db.update(T_CONTACTS, values, where, whereArgs);
            break;
        }
        // The cache helper is called with the same where before the rows are removed.
        case CODE_CONTACTS_INFO: {
            
        	ContactCacheHelper.updateContactsFromUri(getContext(), uri, null, where, whereArgs);
        	
            // Physical delete from contacts_info; a null where removes every row.
            numRows = db.delete(tableName, where, whereArgs);
			break;
		}
        case CODE_CONTACTS_INFO_PHONE_WITH_ID: {
            // Segment 1 holds the phone number for this URI.
            String phone = uri.getPathSegments().get(1);
            String phoneWhere = "phone" + " = " + DatabaseUtils.sqlEscapeString(phone);
            if (where != null) {
                phoneWhere += " AND (" + where + ")";
            }
            where = phoneWhere;
            
            ContactCacheHelper.updateContactsFromUri(getContext(), uri, null, where, whereArgs);
            
            numRows = db.delete(tableName, where, whereArgs);
            break;
        }
        case CODE_CONTACTS_INFO_UID_WITH_ID: {
            String uid1 = uri.getPathSegments().get(1);
            String uidWhere = "uid" + " = " + DatabaseUtils.sqlEscapeString(uid1);
            if (where != null) {
                uidWhere += " AND (" + where + ")";
            }
            where = uidWhere;
            
            ContactCacheHelper.updateContactsFromUri(getContext(), uri, null, where, whereArgs);
            
            numRows = db.delete(tableName, where, whereArgs);
            break;
        }
        case CODE_EXCLUDED_CONTACTS: {
			numRows = db.delete(T_EXCLUDED_CONTACTS, where, whereArgs);
			break;
		}
		default:
		    throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Zero affected rows means no notifications and no cache refresh for the friend URIs.
        if (numRows > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_URI, null);
			// Only the unfriend cases touch history and call-log contacts, and refresh the cache
			// after the update using the combined where.
			if (codeFinal == CODE_CONTACTS || codeFinal == CODE_CONTACTS_WITH_ID) {
				getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_URI, null);
				getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_CONTACTS_URI, null);
				
	            ContactCacheHelper.updateContactsFromUri(getContext(), uri, null, where, whereArgs);
			}
			
        }
        return numRows;
    }

    /**
     * Applies values to rows picked by URI and where, after deriving pinyin columns. The uid and
     * phone URIs add an escaped filter ANDed with the caller's clause. Returns the count of
     * changed rows, and notifies observers and refreshes the cache only when it is above zero.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
    	String tableName = T_CONTACTS;
        int numRows = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        
        // A name or remark in values also rewrites its pinyin, T9, sort and search columns in the
        // same update.
        fillPinyinFields(values);
        String uid;
		final int codeFinal = uriMatcher.match(uri);
        switch (codeFinal) {
        case CODE_CONTACTS: 
            // No friend filter is applied here, although query on the same URI filters on
            // friend=1.
            numRows = db.update(T_CONTACTS, values, where, whereArgs);
            break;
        case CODE_CONTACTS_WITH_ID: {
        	uid = uri.getPathSegments().get(1);
            String idWhere = "uid" + " = " + DatabaseUtils.sqlEscapeString(uid);
            if (where != null) {
                idWhere += " AND (" + where + ")";
            }
            where = idWhere;
            numRows = db.update(T_CONTACTS, values, where, whereArgs);
            break;
        }
        case CODE_CONTACTS_INFO: {
            numRows = db.update(tableName, values, where, whereArgs);
			break;
		}
        case CODE_CONTACTS_INFO_PHONE_WITH_ID: {
        	// For this URI the segment holds a phone number, despite the variable it is stored in.
        	uid = uri.getPathSegments().get(1);
            String phoneWhere = "phone" + " = " + DatabaseUtils.sqlEscapeString(uid);
            if (where != null) {
                phoneWhere += " AND (" + where + ")";
            }
            where = phoneWhere;
            numRows = db.update(tableName, values, where, whereArgs);
            break;
        }
        case CODE_CONTACTS_INFO_UID_WITH_ID: {
            uid = uri.getPathSegments().get(1);
            String uidWhere = "uid" + " = " + DatabaseUtils.sqlEscapeString(uid);
            if (where != null) {
                uidWhere += " AND (" + where + ")";
            }
            where = uidWhere;
            numRows = db.update(tableName, values, where, whereArgs);
            break;
        }
        case CODE_EXCLUDED_CONTACTS: {
			numRows = db.update(T_EXCLUDED_CONTACTS, values, where, whereArgs);
			break;
		}
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Nothing is notified or refreshed when no row matched.
        if (numRows > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_URI, null);
			
			// Unlike delete, the cache refresh receives the new values and runs for every matched
			// URI code.
			ContactCacheHelper.updateContactsFromUri(getContext(), uri, values, where, whereArgs);
			
			if (codeFinal == CODE_CONTACTS || codeFinal == CODE_CONTACTS_WITH_ID) {
				getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_URI, null);
				getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_CONTACTS_URI, null);
			}
        }
        return numRows;
    }
    
    /**
     * Runs all operations in one transaction on the shared database. Each operation receives the
     * results gathered so far, so later operations can refer back to ids produced earlier. Any
     * exception leaves the transaction unmarked and rolls everything back.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        int i = 0;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Nested transactions opened by the called methods join this outer one, so nothing commits
        // until the whole batch succeeds.
        db.beginTransaction();
        try {
            for (ContentProviderOperation operation : operations) {
                // Passing i + 1 limits back-references to results already produced, including the
                // current index.
                results[i] = operation.apply(this, results, i + 1);
                i++;
            }
            db.setTransactionSuccessful();
        } catch (OperationApplicationException e) {
            BaseLogger.warnWithThrowable("yymeet-database", "batch failed", e);
            throw e;
        } finally {
            db.endTransaction();
        }
        return results;
    }

    /**
     * Dispatches bulk writes by URI code and returns the number of rows written or updated. The
     * VIP and bulk-update codes reuse this entry point for per-uid UPDATEs. Unsupported codes
     * throw UnsupportedOperationException.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
    	SQLiteDatabase db = DatabaseHelper.getDatabase();
    	int rtv = 0;
		final int matchFinal = uriMatcher.match(uri);
    	switch (matchFinal) {
    	case CODE_CONTACTS_INFO:
    		rtv = bulkInsertContactInfos(db, values);
    		break;
    	case CODE_CONTACTS:
    		rtv = bulkInsertContacts(db, values);
    		break;
    	// Each element must carry uid plus the columns to set; every row is updated by uid inside
    	// one transaction.
    	case CODE_VIPS_UPDATE: {
    		rtv = 0;
    		if (values == null || values.length == 0) {
    			break;
    		}
    		
            BaseLogger.debug("yymeet-database", "ContactProvider#updateVips starts:" + values.length);
            
            int sum = 0;
            try {
            	db.beginTransaction();
            	
            	int i = 0;
            	for (final int len = values.length; i < len; i++) {
                    ContentValues v = values[i];
                    // A missing uid unboxes null and throws; the catch logs it, the transaction
                    // rolls back and 0 is returned.
                    int uid = v.getAsInteger("uid");
                    // Mutates the caller's ContentValues so that uid is not part of the SET list.
                    v.remove("uid");
                    int num = db.update(T_CONTACTS, v, "uid" + "=?", new String[]{String.valueOf(uid)});
                    sum += num;
                }
            	
            	// rtv is set only after every update succeeded, so a failure part-way through
            	// reports 0.
            	db.setTransactionSuccessful();
            	rtv = sum;
            } catch (Exception e) {
            	BaseLogger.errorWithThrowable("yymeet-database", "ContactProvider#updateVips fail", e);
            } finally {
            	try {
            		db.endTransaction();
            	} catch (Exception e) {
            		BaseLogger.errorWithThrowable("yymeet-database", "ContactProvider#updateVips fail", e);
            	}
            }
            BaseLogger.debug("yymeet-database", "ContactProvider#updateVips done, updated rows:" + sum);
            
            break;
    	}
    	
    	// Like the VIP update, but elements without uid are skipped instead of failing the batch.
    	case CODE_BULK_UPDATE: {
    		if (values == null || values.length == 0) {
    			// Returns at once, bypassing the notifications at the end of the method.
    			return 0;
    		}
    		
    		BaseLogger.debug("yymeet-database", "ContactProvider#bulkUpdate starts:" + values.length);
            
            int sum = 0;
            try {
            	db.beginTransaction();
            	
            	int i = 0;
            	for (final int len = values.length; i < len; i++) {
                    ContentValues v = values[i];
                    if (v.containsKey("uid")) {
                        int uid = v.getAsInteger("uid");
                        v.remove("uid");
                        int num = db.update(T_CONTACTS, v, "uid" + "=?", new String[]{String.valueOf(uid)});
                        
                        sum += num;
                    }
                }
            	
            	db.setTransactionSuccessful();
            	rtv = sum;
            } catch (Exception e) {
            	BaseLogger.errorWithThrowable("yymeet-database", "ContactProvider#bulkUpdate fail", e);
            } finally {
            	try {
            		db.endTransaction();
            	} catch (Exception e) {
            		BaseLogger.errorWithThrowable("yymeet-database", "ContactProvider#bulkUpdate fail", e);
            	}
            }
            BaseLogger.debug("yymeet-database", "ContactProvider#bulkUpdate done, updated rows:" + sum);
            
            break;
    	}
		// Inserts each element into excluded_contacts, optionally with SQLite REPLACE, counting
		// each row id other than -1.
		case CODE_EXCLUDED_CONTACTS: {
			rtv = 0;
			if (values == null || values.length == 0) {
				break;
			}

			try {
				db.beginTransaction();

				for (ContentValues item : values) {
					boolean replace = false;
					if (item.containsKey(KEY_SQL_INSERT_OR_REPLACE)) {
						replace = item.getAsBoolean(KEY_SQL_INSERT_OR_REPLACE);
						// Copies before removing the flag so that the caller's array is not
						// altered.
						item = new ContentValues(item);
						item.remove(KEY_SQL_INSERT_OR_REPLACE);
					}

					long id;
					if (replace) {
						// db.replace deletes any conflicting row and inserts the new one,
						// returning the new rowid.
						id = db.replace(T_EXCLUDED_CONTACTS, null, item);
					} else {
						id = db.insert(T_EXCLUDED_CONTACTS, null, item);
					}

					if (id != -1L) {
						rtv += 1;
					}
				}

				db.setTransactionSuccessful();

			} catch (Exception e) {
				// Any failure resets the count, matching the rollback of every row in this batch.
				rtv = 0;
				BaseLogger.errorWithThrowable("yymeet-database", "bulk insert task error : ", e);
			} finally {
				try {
					db.endTransaction();
				} catch (Exception e) {
					BaseLogger.errorWithThrowable("yymeet-database", "bulk insert task error : ", e);
				}
			}

			break;
		}
    	default:
    		throw new UnsupportedOperationException("bulkInsert not support for " + uri);
    	}
    	
    	// Shared notifications for all bulk codes that wrote at least one row.
    	if (rtv > 0) {
    		getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_URI, null);
			if (matchFinal == CODE_CONTACTS) {
				getContext().getContentResolver().notifyChange(HistoryProvider.HISTORY_URI, null);
				getContext().getContentResolver().notifyChange(CallLogProvider.CALL_LOG_CONTACTS_URI, null);
			}
			
			// Bulk updates also notify the contacts_info URI, since observers of that URI are not
			// otherwise told.
			if (matchFinal == CODE_BULK_UPDATE) {
				getContext().getContentResolver().notifyChange(ContactInfoUris.contactsInfo, null);
			}
		}
    	return rtv;
    }
    
    /**
     * Binds the 48 positional parameters of the friend INSERT OR REPLACE and executes it,
     * returning the rowid, or -1 when uid is absent. Each value absent from values is bound as
     * NULL, so the SQL's COALESCE defaults or stored-row subselects decide what is written.
     */
    private long bindAndInsertContact(SQLiteStatement stat, ContentValues values) {
    	long rtv = -1;
    	
    	if (!values.containsKey("uid")) {
    		return rtv;
    	}
    	
    	int index = 1;
    	int uid = values.getAsInteger("uid");
    	
    	// Parameter 1 is the new row's uid and parameter 2 is the uid for the huanju_id subselect.
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	
    	{
    		String str = values.getAsString("phone");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("name");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
    	// parameters 5..20 all look up existing columns by uid
    	for (int i = 0, len = 20 - 4; i < len; i++) {
    		stat.bindLong(index++, uid);
    	}
    	
    	{
    		String str = values.getAsString("pinyin1");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("pinyin2");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
	    {
	    	// Parameter 23 feeds COALESCE(?,0), so an absent blocked value becomes 0 instead of
	    	// keeping the stored one.
	    	Long blocked = values.getAsLong("blocked");
	    	if (blocked != null) {
	        	stat.bindLong(index++, blocked);
	        } else {
	        	stat.bindNull(index++);
	        }
    	}
		    	
		{
			// Parameter 24 writes remark directly; an absent remark overwrites the stored one with
			// NULL.
			String remark = values.getAsString("remark");
			if (remark != null) {
	        	stat.bindString(index++, remark);
	        } else {
	        	stat.bindNull(index++);
	        }
		}
    	
    	// Parameters 25 to 31 are uids for the industry, industry_domain, extra_json, site,
    	// hometown, contact_distance and in_contact_list subselects.
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	stat.bindLong(index++, uid);
    	
    	{
    		// Parameters 32 to 41 are the ten derived columns, filled by fillPinyinFields only
    		// when name or remark was supplied.
    		String str = values.getAsString("name_t91");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("name_t92");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
    	{
    		String str = values.getAsString("remark_pinyin1");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("remark_pinyin2");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("remark_t91");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("remark_t92");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
    	{
    		String str = values.getAsString("sort_pinyin_name");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("sort_pinyin_remark");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
    	{
    		String str = values.getAsString("search_pinyin");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
    	{
    		String str = values.getAsString("search_remark_pinyin");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
    	{
        	// Parameter 42; the insert SQL wraps it in COALESCE(?,1), while the statement built by
        	// bulkInsertContacts leaves a NULL here as NULL.
        	Long addMeFromPubChatRoom = values.getAsLong("add_me_from_pub_room");
        	if (addMeFromPubChatRoom != null) {
            	stat.bindLong(index++, addMeFromPubChatRoom);
            } else {
            	stat.bindNull(index++);
            }
    	}
    	
    	{
        	// Parameter 43; in the bulkInsertContacts statement this slot carries the
        	// COALESCE(?,1) default, so a NULL friend_src becomes 1 there.
        	Long friendSrc = values.getAsLong("friend_src");
        	if (friendSrc != null) {
            	stat.bindLong(index++, friendSrc);
            } else {
            	stat.bindNull(index++);
            }
    	}
    	
    	// Parameters 44 to 46 are uids for the hide_phone_to_roomfriend, vip and vip_expire_date
    	// subselects.
    	stat.bindLong(index++, uid);
    	
    	stat.bindLong(index++, uid);
    	
    	stat.bindLong(index++, uid);
    	
    	{
    	    // Parameter 47 is the preferred buddy_to_me_mask; when NULL, the stored mask or 0 is
    	    // used.
    	    Long buddyToMeMask = values.getAsLong("buddy_to_me_mask");
    	    if (buddyToMeMask != null) {
                stat.bindLong(index++, buddyToMeMask);
    	    } else {
                stat.bindNull(index++);
    	    }
    	}
    	
    	// Parameter 48 is the uid for that fallback subselect and must be the last bind.
    	stat.bindLong(index++, uid);
		// All 48 slots are rebound on every call, so a statement reused across rows carries no
		// values over from the previous row.
		rtv = stat.executeInsert();
    	
    	return rtv;
    }
    
	/**
	 * Binds the 51 positional parameters of the contact-info INSERT OR REPLACE and executes it,
	 * returning the rowid or -1 when uid is absent. Most profile columns come straight from
	 * values, while friend, remark data, starred, friend_src, vip and vip_expire_date are looked
	 * up by uid.
	 */
	private long bindAndInsertContactInfo(SQLiteStatement stat, ContentValues values) {
		long rtv = -1;

    	if (!values.containsKey("uid")) {
    		return rtv;
    	}
    	
    	int index = 1;
    	int uid = values.getAsInteger("uid");
    	
    	// Parameter 1 is the only uid taken from values for a column; all the other uid binds feed
    	// subselects.
    	stat.bindLong(index++, uid);
    	
    	{
    		String str = values.getAsString("huanju_id");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("phone");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("name");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("email");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("gender");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}

    	{
    		String str = values.getAsString("birthday");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("city");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("intro");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		// Parameter 10 sits inside COALESCE(?, 0), so an absent version is written as 0.
    		Long v = values.getAsLong("version");
    		if (v != null) {
    			stat.bindLong(index++, v);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		// Parameter 11 defaults to -1 through COALESCE when report is absent.
    		Long v = values.getAsLong("report");
    		if (v != null) {
    			stat.bindLong(index++, v);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
		
    	{
    		String str = values.getAsString("head_icon_url");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("head_icon_url_big");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
	    {
        	// Parameter 14 defaults to 0; parameter 20, show_phone, defaults to 1.
        	Long type = values.getAsLong("type");
        	if (type != null) {
            	stat.bindLong(index++, type);
            } else {
            	stat.bindNull(index++);
            }
    	}
    	{
    		String str = values.getAsString("foreign_name");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("company");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("department");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("post");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("display_email");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
	    {
        	Long v = values.getAsLong("show_phone");
        	if (v != null) {
            	stat.bindLong(index++, v);
            } else {
            	stat.bindNull(index++);
            }
    	}
	    
    	{
    		String str = values.getAsString("pinyin1");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("pinyin2");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
	    // Parameter 23 is the uid for the friend subselect, so a stored friend flag survives and a
	    // new uid starts at 0.
	    stat.bindLong(index++, uid);
	    {
	    	// Parameter 24 is the supplied blocked value; when NULL, parameter 25 looks up the
	    	// stored value, falling back to 0.
	    	Long blocked = values.getAsLong("blocked");
	    	if (blocked != null) {
	        	stat.bindLong(index++, blocked);
	        } else {
	        	stat.bindNull(index++);
	        }
	    	stat.bindLong(index++, uid);
    	}
	    
	    // Parameter 26 is the uid for the remark subselect; a remark in values is not written by
	    // this statement.
	    stat.bindLong(index++, uid);
		    	
    	{
    		// Parameters 27 to 35 come from values: seven profile columns followed by name_t91 and
    		// name_t92.
    		String str = values.getAsString("industry");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("industry_domain");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("extra_json");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("site");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("hometown");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		Long v = values.getAsLong("contact_distance");
    		if (v != null) {
    			stat.bindLong(index++, v);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		Long v = values.getAsLong("in_contact_list");
    		if (v != null) {
    			stat.bindLong(index++, v);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("name_t91");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	{
    		String str = values.getAsString("name_t92");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	    	
		// Parameters 36 to 39 keep the stored remark_pinyin1, remark_pinyin2, remark_t91 and
		// remark_t92.
		stat.bindLong(index++, uid);
		stat.bindLong(index++, uid);
		stat.bindLong(index++, uid);
		stat.bindLong(index++, uid);
    	
    	{
    		// Parameter 40 is the only sort key taken from values.
    		String str = values.getAsString("sort_pinyin_name");
    		if (str != null) {
    			stat.bindString(index++, str);
    		} else {
    			stat.bindNull(index++);
    		}
    	}
    	
		// Parameters 41 to 43 keep the stored sort_pinyin_remark, search_pinyin and
		// search_remark_pinyin, so a search_pinyin placed in values is not written here.
		stat.bindLong(index++, uid);
		stat.bindLong(index++, uid);
		stat.bindLong(index++, uid);
    	
    	{
        	// Parameter 44 defaults to 1 through COALESCE when absent.
        	Long addMeFromPubChatRoom = values.getAsLong("add_me_from_pub_room");
        	if (addMeFromPubChatRoom != null) {
            	stat.bindLong(index++, addMeFromPubChatRoom);
            } else {
            	stat.bindNull(index++);
            }
    	}
    	
		// Parameters 45 and 46 keep the stored starred and friend_src, with friend_src falling
		// back to 0.
		stat.bindLong(index++, uid);
    	
    	stat.bindLong(index++, uid);
    	
    	{
    	    // Parameter 47 is written directly, so an absent hide_phone_to_roomfriend becomes
    	    // NULL.
    	    Long l = values.getAsLong("hide_phone_to_roomfriend");
    	    if (l != null) {
    	        stat.bindLong(index++, l);
    	    } else {
    	        stat.bindNull(index++);
    	    }
    	}
    	
    	// Parameters 48 and 49 keep the stored vip and vip_expire_date, each defaulting to 0.
    	stat.bindLong(index++, uid);
    	
    	stat.bindLong(index++, uid);
    	
        {
            // Parameter 50 is the preferred mask; parameter 51 below looks up the stored mask as
            // the fallback.
            Long buddyToMeMask = values.getAsLong("buddy_to_me_mask");
            if (buddyToMeMask != null) {
                stat.bindLong(index++, buddyToMeMask);
            } else {
                stat.bindNull(index++);
            }
        }
        
    	stat.bindLong(index++, uid);    	
    	
    	// Returns the new rowid, or -1 on failure as reported by executeInsert.
    	rtv = stat.executeInsert();
    	return rtv;
	}
	
	/**
	 * Writes each element in one transaction, by merged replace or plain insert, and returns how
	 * many produced a rowid above zero. Any exception rolls back the whole batch and makes the
	 * result 0, even for rows that had already succeeded.
	 */
	private int bulkInsertContacts(final SQLiteDatabase db, ContentValues[] values) {
		int rtv = 0;
		try {
		    // Pinyin is derived for all rows before the transaction opens, keeping that work
		    // outside it.
		    for (ContentValues v : values) {
                fillPinyinFields(v);
            }
		    
			db.beginTransaction();
			
			boolean replace;
			// Compiled once and reused for every row; its SQL mirrors the single-row friend
			// statement, differing only in which column takes the COALESCE(?, 1) default.
			SQLiteStatement stat = db.compileStatement("INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,"
					+ "birthday,city,intro,version,report,"
					+ "head_icon_url,head_icon_url_big,type,foreign_name,"
					+ "company,department,post,display_email,"
					+ "show_phone,pinyin1,pinyin2,friend,"
					+ "blocked,remark,industry,industry_domain,"
					+ "extra_json,site,hometown,contact_distance,"
					+ "in_contact_list,name_t91,name_t92,remark_pinyin1,"
					+ "remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,"
					+ "sort_pinyin_remark,search_pinyin,search_remark_pinyin,"
					+ "add_me_from_pub_room,friend_src," 
				    + "hide_phone_to_roomfriend," 
				    + "vip,vip_expire_date," + "buddy_to_me_mask" + ")" +
					"VALUES(?,(SELECT huanju_id FROM contacts_info WHERE uid=?),?,?,(SELECT email FROM contacts_info WHERE uid=?),(SELECT gender FROM contacts_info WHERE uid=?)," +
					"(SELECT birthday FROM contacts_info WHERE uid=?),(SELECT city FROM contacts_info WHERE uid=?),(SELECT intro FROM contacts_info WHERE uid=?),COALESCE((SELECT version FROM contacts_info WHERE uid=?), 0),COALESCE((SELECT report FROM contacts_info WHERE uid=?), -1),"
					+ "(SELECT head_icon_url FROM contacts_info WHERE uid=?),(SELECT head_icon_url_big FROM contacts_info WHERE uid=?),COALESCE((SELECT type FROM contacts_info WHERE uid=?), 0),"
					+ "(SELECT foreign_name FROM contacts_info WHERE uid=?),(SELECT company FROM contacts_info WHERE uid=?),(SELECT department FROM contacts_info WHERE uid=?),"
					+ "(SELECT post FROM contacts_info WHERE uid=?),(SELECT display_email FROM contacts_info WHERE uid=?),COALESCE((SELECT show_phone FROM contacts_info WHERE uid=?), 1),?,?,1,"
					+ "COALESCE(?,0),?,(SELECT industry FROM contacts_info WHERE uid=?),(SELECT industry_domain FROM contacts_info WHERE uid=?),"
					+ "(SELECT extra_json FROM contacts_info WHERE uid=?),(SELECT site FROM contacts_info WHERE uid=?),(SELECT hometown FROM contacts_info WHERE uid=?),(SELECT contact_distance FROM contacts_info WHERE uid=?),"
					+ "(SELECT in_contact_list FROM contacts_info WHERE uid=?),?,?,?,"
					+ "?,?,?,?,"
					+ "?,?,?,?," +
					"COALESCE(?, 1)," +
					"(SELECT hide_phone_to_roomfriend FROM contacts_info WHERE uid=?)," +
					"COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0),"  +
					"COALESCE(?, COALESCE((SELECT buddy_to_me_mask FROM contacts_info WHERE uid=?),0))" +
					")");
			
			for (int i = 0, len = values.length; i < len; i++) {
				ContentValues v = values[i];
				
				replace = false;
				// Unlike insert(), the flag is removed from the caller's own ContentValues without
				// copying.
				if (v.containsKey(KEY_SQL_INSERT_OR_REPLACE)) {
					replace = v.getAsBoolean(KEY_SQL_INSERT_OR_REPLACE);
					v.remove(KEY_SQL_INSERT_OR_REPLACE);
				}
				
				long id = -1;
				if (replace) {
					id = bindAndInsertContact(stat, v);
				} else {
					// The plain path writes v as given, with no friend value added as insert()
					// does.
					id = db.insert(T_CONTACTS, null, v);
				}
				if (id > 0) {
					rtv += 1;
				}
				
				// The cache entry is dropped for every element carrying a uid, even when its write
				// produced no row.
				if (v.containsKey("uid")) {
					int uid = v.getAsInteger("uid");
					ContactCacheHelper.removeContact(uid);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Discards the partial count because endTransaction without success rolls back every
			// row.
			rtv = 0;
			BaseLogger.errorWithThrowable("yymeet-contentprovider", "bulk insert contact error", e);
		} finally {
			try {
				// Wrapped so that an error while ending the transaction is logged instead of
				// replacing the return value.
				db.endTransaction();
			} catch (Exception e) {
				BaseLogger.errorWithThrowable("yymeet-contentprovider", "bulk insert contact error", e);
			}
		}
		return rtv;
	}
	
	/**
	 * Writes contact-info rows in one transaction, each by update, merged replace or plain insert
	 * depending on its flags, and returns the number of successful rows. Failures reset the count
	 * to 0 and roll back the batch.
	 */
	private int bulkInsertContactInfos(final SQLiteDatabase db, ContentValues[] values) {
		int rtv = 0;
		try {
		    for (ContentValues v : values) {
                int _id = 0;
                if (v.containsKey("uid")) {
                    _id = v.getAsInteger("uid");
                }
                
                boolean isUpdate = false;
                if (v.containsKey(KEY_SQL_BLACK_TRANSACTION_UPDATE)) {
                    isUpdate = v.getAsBoolean(KEY_SQL_BLACK_TRANSACTION_UPDATE);
                }
                
                // Skips pinyin derivation exactly for the rows the loop below will send down the
                // update branch, a true flag with a nonzero uid.
                if (!isUpdate || _id == 0) {
                    fillPinyinFields(v);
                }
            }
		    
			db.beginTransaction();
			
			boolean replace;
			// Compiled once for the batch; it mirrors the single-row contact-info SQL, and
			// bindAndInsertContactInfo rebinds all 51 parameters for each row.
			SQLiteStatement stat = db.compileStatement("INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender," +
					"birthday,city,intro,version,report,head_icon_url," +
					"head_icon_url_big,type,foreign_name,company,department," +
					"post,display_email,show_phone,pinyin1," +
					"pinyin2,friend,blocked,remark," + 
					"industry,industry_domain," +
					"extra_json,site,hometown,contact_distance," +
					"in_contact_list,name_t91,name_t92,remark_pinyin1," +
					"remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name," +
					"sort_pinyin_remark,search_pinyin,search_remark_pinyin," +
					"add_me_from_pub_room,starred,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date," +
					"buddy_to_me_mask)" +
					"VALUES(?,?,?,?,?,?,?,?,?,COALESCE(?, 0),COALESCE(?, -1),?,?,COALESCE(?, 0),?,?,?,?,?,COALESCE(?, 1),?,?,COALESCE((SELECT friend FROM contacts_info WHERE uid=?), 0),COALESCE(?,COALESCE((SELECT blocked FROM contacts_info WHERE uid=?), 0))," +
					"(SELECT remark FROM contacts_info WHERE uid=?),?,?,?,?,?,?,?,?,?,(SELECT remark_pinyin1 FROM contacts_info WHERE uid=?)," +
					"(SELECT remark_pinyin2 FROM contacts_info WHERE uid=?),(SELECT remark_t91 FROM contacts_info WHERE uid=?)," +
					"(SELECT remark_t92 FROM contacts_info WHERE uid=?),?,(SELECT sort_pinyin_remark FROM contacts_info WHERE uid=?),(SELECT search_pinyin FROM contacts_info WHERE uid=?),(SELECT search_remark_pinyin FROM contacts_info WHERE uid=?)," +
					" COALESCE (?, 1)," +
					"(SELECT starred FROM contacts_info WHERE uid=?)," +
					"COALESCE((SELECT friend_src FROM contacts_info WHERE uid=?), 0)," +
					"?," + "COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0)," + "COALESCE(?, COALESCE((SELECT buddy_to_me_mask FROM contacts_info WHERE uid=?),0))" + ")");
			
			for (int i = 0, len = values.length; i < len; i++) {
				ContentValues v = values[i];
				
				int contactUid = 0;
				if (v.containsKey("uid")) {
		            contactUid = v.getAsInteger("uid");
		            // The cache is cleared before the write, and stays cleared even when the write
		            // fails.
		            ContactCacheHelper.removeContact(contactUid);
		        }
				
				boolean isBlackTransactionUpdate = false;
				if (v.containsKey(KEY_SQL_BLACK_TRANSACTION_UPDATE)) {
				    isBlackTransactionUpdate = v.getAsBoolean(KEY_SQL_BLACK_TRANSACTION_UPDATE);
				    v.remove(KEY_SQL_BLACK_TRANSACTION_UPDATE);
				}
				
				long id = -1;
				// A uid of 0 or an absent uid falls through to the insert path even when the
				// update flag is set.
				if (isBlackTransactionUpdate && contactUid != 0) {
				    
	                if (v.containsKey(KEY_SQL_INSERT_OR_REPLACE)) {
	                    v.remove(KEY_SQL_INSERT_OR_REPLACE);
	                }
					
					// uid is removed so that it is used only in the WHERE clause and not in the
					// SET list.
					v.remove("uid");
					// Only the columns remaining in v are changed. update returns a row count, so
					// id is 1 or more when the uid existed and 0 otherwise.
					id = db.update(T_CONTACTS, new ContentValues(v), "uid = ? ", new String[] {contactUid+""} );
					
				} else {
					replace = false;
					if (v.containsKey(KEY_SQL_INSERT_OR_REPLACE)) {
						replace = v.getAsBoolean(KEY_SQL_INSERT_OR_REPLACE);
						v.remove(KEY_SQL_INSERT_OR_REPLACE);
					}
					
					if (replace) {
						// Merges with any stored row for the uid; rows without uid return -1 and
						// are not counted.
						id = bindAndInsertContactInfo(stat, v);
					} else {
						id = db.insert(T_CONTACTS, null, v);
					}
				} 
				
				// Counts inserts by rowid and updates by affected rows together.
				if (id > 0) {
					rtv += 1;
				}
				
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			rtv = 0;
			BaseLogger.errorWithThrowable("yymeet-contentprovider", "bulk insert contact_info error", e);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				BaseLogger.errorWithThrowable("yymeet-contentprovider", "bulk insert contact_info error", e);
			}
		}
		return rtv;
	}
	
	/**
	 * Derives search helper columns from name and from remark independently and puts them into the
	 * given values, overwriting any supplied ones. Null values, or an absent or null name or
	 * remark, leave the matching columns untouched.
	 */
	private void fillPinyinFields(ContentValues values) {
	    if(values != null) {
	        String nameStr = values.getAsString("name");
	        if(nameStr != null) {
	            // The split syllables feed the full pinyin, the initials and the sort key, so all
	            // three come from one segmentation; search pinyin is computed from the raw string.
	            String[] pys = PinyinUtil.splitPinyin(getContext(), nameStr);
	            String pinyin1 = PinyinUtil.getPinyin(pys);
	            String pinyin2 = PinyinUtil.getInitials(pys);
	            String sortKey = PinyinUtil.getSortKey(pys, nameStr);
	            String searchPinyin = PinyinUtil.getSearchPinyin(getContext(), nameStr);
	            values.put("pinyin1", pinyin1);
	            values.put("pinyin2", pinyin2);
	            // T9 columns are the keypad-digit forms of the full pinyin and of the initials,
	            // used by the _t91 and _t92 columns respectively.
	            values.put("name_t91", PinyinT9Utils.toT9Digits(pinyin1));
	            values.put("name_t92", PinyinT9Utils.toT9Digits(pinyin2));
	            values.put("sort_pinyin_name", sortKey);
	            values.put("search_pinyin", searchPinyin);
	        }
	        // Remark is handled exactly like name but writes the remark_* columns; delete clears
	        // these same columns when unfriending.
	        String remarkStr = values.getAsString("remark");
	        if(remarkStr != null) {
                String[] pys = PinyinUtil.splitPinyin(getContext(), remarkStr);
                String pinyin1 = PinyinUtil.getPinyin(pys);
                String pinyin2 = PinyinUtil.getInitials(pys);
                String sortKey = PinyinUtil.getSortKey(pys, remarkStr);
                String searchPinyin = PinyinUtil.getSearchPinyin(getContext(), remarkStr);
                values.put("remark_pinyin1", pinyin1);
                values.put("remark_pinyin2", pinyin2);
                values.put("remark_t91", PinyinT9Utils.toT9Digits(pinyin1));
                values.put("remark_t92", PinyinT9Utils.toT9Digits(pinyin2));
                values.put("sort_pinyin_remark", sortKey);
                values.put("search_remark_pinyin", searchPinyin);
            }
	    }
	}
	
}
