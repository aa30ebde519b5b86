/*
 * Reads and writes contact rows in the app's contact store, mostly through ContentResolver queries
 * on ContactProvider URIs, with a few direct SQLiteDatabase queries obtained from DatabaseHelper.
 * Full rows become ContactInfoStruct through fillContactInfo. Friend-view rows become the smaller
 * SimpleContactStruct through cursorToSimpleContact, which picks a display name from the remark,
 * the system contact name or the nickname. Writes go through insertOrUpdateContactInfos, which
 * builds one ContentValues per struct, adds pinyin forms of the name, and sends them in a single
 * bulkInsert flagged as insert-or-replace. VIP changes are bulk inserted and then announced with a
 * local broadcast. Many lookups build an "IN (...)" selection by appending the uids directly, and
 * the last methods are aliases that forward to the ones above.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStatus;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.module.vip.VIPUserInfo;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class ContactInfoUtils {
	private static final String[] contactColumns = new String[] {
			"contacts_info.uid",
			"contacts_info.name",
			"contacts_info.phone",
			"contacts_info.pinyin1",
			"contacts_info.blocked",
			"contacts_info.remark",
			"contacts_info.remark_pinyin1",
			"contacts_info.head_icon_url",
			"gender" };
	
	/**
	 * Projection of uid and version pairs, used by getFriendVersionMap to read each friend's
	 * stored version.
	 */
	private static final String[] versionColumns = new String[] {
			"contacts_info.uid",
			"contacts_info.version" };
	
	/**
	 * Wraps fillContactInfo around a fresh struct. The cursor must already sit on a row, because
	 * this method never moves it.
	 */
	public static ContactInfoStruct cursorToContactInfo(Cursor cursor) {
		ContactInfoStruct info = new ContactInfoStruct();
		fillContactInfo(cursor, info);
		return info;
	}
	
	/**
	 * Reads the current row by column name. Every column read here without an index check must be
	 * present in the cursor, so the caller's projection has to supply all of them. The struct may
	 * be one that already holds data: the optional contact_* fields and contactStatus are only
	 * assigned when present, so values from an earlier row can survive in them.
	 */
	public static void fillContactInfo(Cursor cursor, ContactInfoStruct info) {
		info.huanjuId = cursor.getString(cursor.getColumnIndex("huanju_id"));
		info.phone = cursor.getString(cursor.getColumnIndex("phone"));
		info.name = cursor.getString(cursor.getColumnIndex("name"));
		info.email = cursor.getString(cursor.getColumnIndex("email"));
		info.remark = cursor.getString(cursor.getColumnIndex("remark"));
		info.namePinyin = cursor.getString(cursor.getColumnIndex("pinyin1"));
		info.remarkPinyin = cursor.getString(cursor.getColumnIndex("remark_pinyin1"));
		info.personalStatus = cursor.getString(cursor.getColumnIndex("personal_status"));
		info.helloId = cursor.getLong(cursor.getColumnIndex("hello_id"));
		info.gender = cursor.getString(cursor.getColumnIndex("gender"));
		info.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
		info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
		info.version = cursor.getInt(cursor.getColumnIndex("version"));
		info.headIconUrl = cursor.getString(cursor.getColumnIndex("head_icon_url"));
		info.headIconUrlBig = cursor.getString(cursor.getColumnIndex("head_icon_url_big"));
		info.report = cursor.getInt(cursor.getColumnIndex("report"));
		info.type = cursor.getInt(cursor.getColumnIndex("type"));
		
		BusinessCard businessCard = new BusinessCard();
		businessCard.foreignName = cursor.getString(cursor.getColumnIndex("foreign_name"));
		businessCard.company = cursor.getString(cursor.getColumnIndex("company"));
		businessCard.department = cursor.getString(cursor.getColumnIndex("department"));
		businessCard.post = cursor.getString(cursor.getColumnIndex("post"));
		businessCard.displayEmail = cursor.getString(cursor.getColumnIndex("display_email"));
		businessCard.location = cursor.getString(cursor.getColumnIndex("city"));
		businessCard.industry = cursor.getString(cursor.getColumnIndex("industry"));
		businessCard.industryDomain = cursor.getString(cursor.getColumnIndex("industry_domain"));
		businessCard.hometown = cursor.getString(cursor.getColumnIndex("hometown"));
		businessCard.site = cursor.getString(cursor.getColumnIndex("site"));
		businessCard.interest = cursor.getString(cursor.getColumnIndex("interest"));
		// extra_json packs two ids. getExtraJson returns them as a pair, first the industry id and
		// second the industry domain id. putBusinessCardValues writes them back in the same order
		// through setExtraJson.
		Pair<String, String> extraPair = BusinessCard.getExtraJson(cursor.getString(cursor
				.getColumnIndex("extra_json")));
		businessCard.industryId = extraPair.first;
		businessCard.industryDomainId = extraPair.second;
		
		// The flag columns hold integers, and only exactly 1 reads as true. A stored 0, 2 or -1
		// all give false, matching the 1/0 values written in insertOrUpdateContactInfos.
		info.showPhone = cursor.getInt(cursor.getColumnIndex("show_phone")) == 1;
		info.allowAddMeFromPubRoom = cursor.getInt(cursor.getColumnIndex("add_me_from_pub_room")) == 1;
		info.contactDistance = cursor.getInt(cursor.getColumnIndex("contact_distance"));
		info.isInContactList = cursor.getInt(cursor.getColumnIndex("in_contact_list")) == 1;
		
		info.friendSrc = cursor.getInt(cursor.getColumnIndex("friend_src"));
		info.hidePhoneToRoomFriend = cursor.getInt(cursor.getColumnIndex("hide_phone_to_roomfriend")) == 1;
		
		info.isVip = cursor.getInt(cursor.getColumnIndex("vip")) == 1;
		// Read as an int, the same type updateVipInfos writes into vip_expire_date.
		info.vipExpireDate = cursor.getInt(cursor.getColumnIndex("vip_expire_date"));
		
		info.businessCard = businessCard;
		
		// These columns only exist in some projections
		int indexContactName = cursor.getColumnIndex("contact_name");
		int indexContactPinyin = cursor.getColumnIndex("contact_pinyin");
		int indexContactId = cursor.getColumnIndex("contact_id");
		// getColumnIndex returns -1 for a missing column, so each guard leaves that field
		// untouched rather than reading a bad index.
		if (indexContactName >= 0) {
			info.contactName = cursor.getString(indexContactName);
		}
		if (indexContactPinyin >= 0) {
			info.contactPinyin = cursor.getString(indexContactPinyin);
		}
		if (indexContactId >= 0) {
			info.contactId = cursor.getLong(indexContactId);
		}

		info.starred = cursor.getInt(cursor.getColumnIndex("starred"));

		String contactStatusJson = cursor.getString(cursor.getColumnIndex("contact_status_json"));
		// A null JSON leaves contactStatus as it was instead of building an empty status.
		if (contactStatusJson != null) {
			info.contactStatus = new ContactStatus(contactStatusJson);
		}

		info.pulledTimestamp = cursor.getLong(cursor.getColumnIndex("pulled_timestamp"));
	}
	
	/**
	 * Returns the first row for the uid, or null when there is no row, the cursor is null or the
	 * query throws. Exceptions are swallowed, so callers cannot tell a failure from a missing
	 * contact. In debug builds a call from the main thread is reported, since this is a blocking
	 * provider query.
	 */
	public static ContactInfoStruct getContactInfoByUid(Context context, int uid) {
		if (DebugFlags.DEBUG && Looper.myLooper() == Looper.getMainLooper()) {
			DebugFlags.report("mark", "contactInfoByUid in main thread");
		}
		// The uid becomes the last path segment; uid 42 gives UID_URI followed by "/42". The
		// provider selects the row from that segment, which is why selection and args are null.
		final Uri uri = ContentUris.withAppendedId(ContactProvider.Contacts.UID_URI, uid);
		Cursor cursor = null;
		ContactInfoStruct info = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					info = cursorToContactInfo(cursor);
				}
				cursor.close();
			}
			return info;
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when the context is null, the phone is empty or no row matches. The phone must
	 * equal the stored value exactly, and when several rows match, the first one returned wins.
	 */
	public static int getUidByPhone(Context context, String phone) {
		int uid = 0;
		if (context != null && !TextUtils.isEmpty(phone)) {
            Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
                  new String[] { "uid" }, "phone = ? ",
                  new String[] { phone }, null);
            if (cursor != null) {
               if (cursor.moveToFirst()) {
                  uid = cursor.getInt(0);
               }
               cursor.close();
            }
		}
		return uid;
	}
	
	/**
	 * Looks the phone up in the system contacts mirror. The phone must already match format_phone
	 * exactly. The raw_contact_id = linked_raw_contact_id condition keeps only rows linked to
	 * themselves. The sort argument also carries "LIMIT 1", so only the row with the highest _id
	 * is returned. Returns null when nothing matches.
	 */
	public static String getNameByPhone(Context context, String phone) {
		String result = null;
		if (!TextUtils.isEmpty(phone)) {
			Cursor cursor = context.getContentResolver().query(ContactProvider.SystemContacts.CONTENT_URI,
					new String[] { "name" },
					"format_phone = ? AND raw_contact_id = linked_raw_contact_id",
					new String[] { phone },
					"_id DESC LIMIT 1");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex("name"));
				}
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Collects every uid in the contacts table. The set drops repeats, and an empty table or a
	 * null cursor gives an empty set.
	 */
	public static HashSet<Integer> getAllUids(Context context) {
		final HashSet<Integer> results = new HashSet<Integer>();
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "uid" },
				null,
				null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				final int indexUid = cursor.getColumnIndex("uid");
				while (!cursor.isAfterLast()) {
					results.add(cursor.getInt(indexUid));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return results;
	}
	
	/**
	 * Loads full contact rows through the join URI, whose contacts table carries the t1 alias.
	 * Uids with no row simply produce no entry, and results follow the provider's order, not the
	 * input order. A null or empty collection returns an empty list without querying.
	 */
	public static ArrayList<ContactInfoStruct> getContactInfoListByUids(Context context, Collection<Integer> uids) {
		LevelLogUtil.debug("ContactInfoUtils", "contactInfoByUidList");
		
		final ArrayList<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();
		if (uids == null || uids.isEmpty()) {
			return result;
		}
		final StringBuilder selection = new StringBuilder("t1.uid IN (");
		final int size = uids.size();
		int count = 0;
		// A comma follows every uid except the last, found by counting against size; uids [5, 9]
		// give "t1.uid IN (5,9)".
		for (final Integer uid : uids) {
			selection.append(uid);
			count++;
			if (count < size) {
				selection.append(",");
			}
		}
		selection.append(")");
		
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.JOIN_URI,
				null,
				selection.toString(),
				null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.add(cursorToContactInfo(cursor));
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Maps uid to stored version for the uids that have a row. Absent uids are absent from the
	 * map, and if a uid matched several rows the last one read wins.
	 */
	public static HashMap<Integer, Integer> getVersionByUids(Context context, Collection<Integer> uids) {
		final HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		if (uids == null || uids.isEmpty()) {
			return result;
		}
		
		final StringBuilder selection = new StringBuilder("uid IN (");
		final int size = uids.size();
		int count = 0;
		for (final Integer uid : uids) {
			selection.append(uid);
			count++;
			if (count < size) {
				selection.append(",");
			}
		}
		selection.append(")");
		
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				null,
				selection.toString(),
				null,
				null);
		if (cursor != null) {
			final int indexUid = cursor.getColumnIndex("uid");
			final int indexVersion = cursor.getColumnIndex("version");
			while (cursor.moveToNext()) {
				final int uid = cursor.getInt(indexUid);
				final int version = cursor.getInt(indexVersion);
				result.put(uid, version);
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Array form of insertOrUpdateContactInfos; a null array is ignored.
	 */
	public static void saveContactInfos(Context context, ContactInfoStruct[] infos) {
		if (infos != null) {
			insertOrUpdateContactInfos(context, Arrays.asList(infos));
		}
	}
	
	/**
	 * Turns each struct into one ContentValues and sends them all in one bulkInsert. Only the
	 * columns put below are supplied; phone, remark, blocked, vip and starred are not part of
	 * these values. Failures are logged, not thrown, so the caller gets no signal.
	 */
	public static void insertOrUpdateContactInfos(Context context, Collection<ContactInfoStruct> infos) {
		if (infos == null || infos.isEmpty()) {
			return;
		}
		
		final int size = infos.size();
		final ContentValues[] valuesArray = new ContentValues[size];
		int index = 0;
		for (final ContactInfoStruct contactInfoStruct : infos) {
			ContentValues values = new ContentValues();
			values.put("huanju_id", contactInfoStruct.huanjuId);
			values.put("name", contactInfoStruct.name);
			values.put("personal_status", contactInfoStruct.personalStatus);
			values.put("hello_id", contactInfoStruct.helloId);
			// The name is converted to its per-character pinyin array once. That array then gives
			// both forms: the full spelling in pinyin1, which friend lists sort on, and the
			// initials in pinyin2.
			final String[] arrayOfName = PinyinUtil.toPinyinArray(context, contactInfoStruct.name);
			String namePinyin = PinyinUtil.getFullPinyin(arrayOfName);
			String namePinyinInitial = PinyinUtil.getPinyinInitials(arrayOfName);
			values.put("pinyin1", namePinyin);
			values.put("pinyin2", namePinyinInitial);
			values.put("email", contactInfoStruct.email);
			values.put("gender", contactInfoStruct.gender);
			values.put("birthday", contactInfoStruct.birthday);
			values.put("uid", contactInfoStruct.uid);
			values.put("version", contactInfoStruct.version);
			values.put("head_icon_url", contactInfoStruct.headIconUrl);
			values.put("head_icon_url_big", contactInfoStruct.headIconUrlBig);
			values.put("type", contactInfoStruct.type);
			values.put("show_phone", contactInfoStruct.showPhone ? 1 : 0);
			values.put("add_me_from_pub_room", contactInfoStruct.allowAddMeFromPubRoom ? 1 : 0);
			values.put("hide_phone_to_roomfriend", contactInfoStruct.hidePhoneToRoomFriend ? 1 : 0);
			values.put("contact_distance", contactInfoStruct.contactDistance);
			values.put("in_contact_list", contactInfoStruct.isInContactList ? 1 : 0);
			
			final BusinessCard businessCard = contactInfoStruct.businessCard;
			// Business-card columns are only added when the struct carries a card.
			if (businessCard != null) {
                putBusinessCardValues(values, businessCard);
            }

            // contact_status_json is only added when a status is present, so a struct without one
            // supplies no value for that column.
            if (contactInfoStruct.contactStatus != null) {
                values.put("contact_status_json", contactInfoStruct.contactStatus.toJsonString());
            }

            values.put("pulled_timestamp", contactInfoStruct.pulledTimestamp);

			// asks the provider to insert or replace existing rows
			values.put("__sql_insert_or_replace__", true);
			
			valuesArray[index] = values;
			index++;
		}
		
		// insertCount stays 0 when bulkInsert throws, so the log line then reports 0 succeeded out
		// of size. A provider that returns fewer rows than sent is logged the same way.
		int insertCount = 0;
		try {
			insertCount = context.getContentResolver().bulkInsert(ContactProvider.Contacts.CONTENT_URI, valuesArray);
		} catch (final Exception e) {
			LevelLogUtil.debug("xhalo-database", "addOrUpdateUserInfos failed", e);
		}
		if (insertCount != size) {
			Log.e("xhalo-database", "addOrUpdateUserInfos succ:" + insertCount + ",total:" + size);
		}
	}
	
	/**
	 * Column names mirror those read in fillContactInfo. location is stored under "city", and the
	 * two ids travel together inside extra_json.
	 */
	public static void putBusinessCardValues(ContentValues values, BusinessCard businessCard) {
		values.put("company", businessCard.company);
		values.put("department", businessCard.department);
		values.put("post", businessCard.post);
		values.put("display_email", businessCard.displayEmail);
		values.put("foreign_name", businessCard.foreignName);
		values.put("city", businessCard.location);
		values.put("industry", businessCard.industry);
		values.put("industry_domain", businessCard.industryDomain);
		values.put("extra_json",
				BusinessCard.setExtraJson(businessCard.industryId, businessCard.industryDomainId));
		values.put("site", businessCard.site);
		values.put("hometown", businessCard.hometown);
		values.put("interest", businessCard.interest);
	}
	
	/**
	 * Reads the friend group view row by position, not by name. Columns 0 to 8 are uid, name,
	 * phone, pinyin, head icon, blocked, remark, the pinyin paired with the remark, and gender.
	 * Columns 9 to 11 (system name, its pinyin, contact id) and 12 to 13 (vip flag and expiry) are
	 * read under column-count checks. Returns null only when the cursor itself is null.
	 */
	private static SimpleContactStruct cursorToSimpleContact(Cursor cursor) {
		SimpleContactStruct contact = null;
		if (cursor != null) {
			final String phone = cursor.getString(2);
			contact = new SimpleContactStruct();
			
			// columns are read by position from the friend group view's projection
			contact.phone = phone;
			contact.uid = cursor.getInt(0);
			String name = cursor.getString(1);
			String remark = cursor.getString(6);
			String nameSystem = "";
			String nameSystemPinyin = "";
			if (cursor.getColumnCount() > 9) {
				nameSystem = cursor.getString(9);
				nameSystemPinyin = cursor.getString(10);
                contact.contactId = cursor.getLong(11);
			}
			if (cursor.getColumnCount() > 12) {
				contact.isVip = cursor.getInt(12) == 1;
				contact.vipExpireDate = cursor.getInt(13);
			}
			final String pinyin = cursor.getString(3);
			final String pinyinNickDisplayName = cursor.getString(7);
			
			// Display name priority is remark, then system contact name, then nickname, and
			// othername takes the next non-empty one. Example: remark "Boss", empty system name,
			// name "Li" gives displayname "Boss", pinyin from column 7, othername "Li". When all
			// three are empty, displayname stays unset.
			if (!TextUtils.isEmpty(remark)) {
				contact.displayname = remark;
				contact.pinyin = pinyinNickDisplayName;
				if (!TextUtils.isEmpty(nameSystem)) {
					contact.othername = nameSystem;
				} else if (!TextUtils.isEmpty(name)) {
					contact.othername = name;
				}
			} else if (!TextUtils.isEmpty(nameSystem)) {
				contact.displayname = nameSystem;
				contact.pinyin = nameSystemPinyin;
				if (!TextUtils.isEmpty(name)) {
					contact.othername = name;
				}
			} else if (!TextUtils.isEmpty(name)) {
				contact.displayname = name;
				contact.pinyin = pinyin;
			}
			
			// pinyin is never left null, so code that sorts or compares it needs no null check.
			if (contact.pinyin == null) {
				contact.pinyin = "";
			}
			contact.headiconUrl = cursor.getString(4);
			contact.isBlocked = cursor.getInt(5) == 1;
			contact.gender = cursor.getString(8);
			contact.isVip = cursor.getInt(12) == 1;
			contact.vipExpireDate = cursor.getInt(13);
		}
		
		return contact;
	}
	
	/**
	 * Returns the first group-view row for the uid only if it is marked friend=1; otherwise
	 * returns null.
	 */
	public static SimpleContactStruct getFriendByUid(Context context, int uid) {
		SimpleContactStruct friend = null;
		LevelLogUtil.debug("ContactInfoUtils", "queryFriendByUid");
		
		Cursor cursor = context.getContentResolver().query(ContactProvider.Friends.GROUP_VIEW_URI,
				null,
				"t1.uid = ? AND t1.friend = 1 ",
				new String[] { String.valueOf(uid) },
				null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				friend = cursorToSimpleContact(cursor);
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return friend;
	}
	
	/**
	 * Returns friend rows for the given uids. Uids that are not friends or have no row are left
	 * out. A null or empty list returns an empty result without querying.
	 */
	public static ArrayList<SimpleContactStruct> getFriendListByUids(Context context, List<Integer> uids) {
		LevelLogUtil.debug("ContactInfoUtils", "queryFriendByUidList");
		
		final ArrayList<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
		if (uids == null || uids.isEmpty()) {
			return result;
		}
		final StringBuilder selection = new StringBuilder("t1.uid IN (");
		final int size = uids.size();
		int count = 0;
		for (final Integer uid : uids) {
			selection.append(uid);
			count++;
			if (count < size) {
				selection.append(",");
			}
		}
		// The friend filter follows the closing parenthesis; uids [3, 7] give "t1.uid IN (3,7) AND
		// t1.friend=1 ".
		selection.append(") AND t1.friend=1 ");
		
		// sorted by name pinyin
		final Cursor cursor = context.getContentResolver().query(ContactProvider.Friends.GROUP_VIEW_URI,
				null,
				selection.toString(),
				null,
				"t1.pinyin1");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				
				do {
					final SimpleContactStruct contact = cursorToSimpleContact(cursor);
					if (contact != null) {
						result.add(contact);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * Returns every joined row whose phone equals the argument exactly, possibly several uids
	 * sharing one number, or an empty list.
	 */
	public static List<ContactInfoStruct> getContactInfosByPhone(Context context, String phone) {
		LevelLogUtil.debug("ContactInfoUtils", "queryContactInfoByPhone");
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.JOIN_URI,
				null,
				"t1.phone = ?",
				new String[] { phone },
				null);
		List<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactInfoStruct contactInfo = cursorToContactInfo(cursor);
				result.add(contactInfo);
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * True when at least one friends row has this uid with friend=1. Only the row count is used,
	 * not the contents.
	 */
	public static boolean isFriend(Context context, int uid) {
		boolean isFriend = false;
		Cursor cursor = context.getContentResolver().query(ContactProvider.Friends.CONTENT_URI,
				null,
				"uid=? AND friend=1",
				new String[] { String.valueOf(uid) }, null);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				isFriend = true;
			}
			cursor.close();
		}
		return isFriend;
	}
	
	/**
	 * True when the contacts table has a row for the uid with blocked=1. Any other blocked value
	 * counts as not blocked.
	 */
	public static boolean isBlocked(Context context, int uid) {
		boolean isBlocked = false;
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				null,
				"uid = ? AND blocked=1",
				new String[] { String.valueOf(uid) }, null);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				isBlocked = true;
			}
			cursor.close();
		}
		return isBlocked;
	}
	
	/**
	 * Maps each friend's uid to its stored version. The map is empty when there are no friends or
	 * the cursor is null.
	 */
	public static HashMap<Integer, Integer> getFriendVersionMap(Context context) {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		Cursor cursor = context.getContentResolver().query(ContactProvider.Friends.CONTENT_URI,
				versionColumns,
				"friend=1",
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				final int indexUid = cursor.getColumnIndex("uid");
				final int indexVersion = cursor.getColumnIndex("version");
				do {
					int uid = cursor.getInt(indexUid);
					int version = cursor.getInt(indexVersion);
					map.put(uid, version);
				} while (cursor.moveToNext());
				
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return map;
	}
	
	/**
	 * Changes only huanju_id on rows with this uid. Nothing is inserted when the uid has no row.
	 */
	public static void updateHuanjuId(Context context, int uid, String huanjuId) {
		final ContentValues values = new ContentValues();
		values.put("huanju_id", huanjuId);
		context.getContentResolver().update(ContactProvider.Contacts.CONTENT_URI, values, "uid=?", new String[] { Integer.toString(uid) });
	}
	
	/**
	 * Same single-column update as updateHuanjuId, for the phone column.
	 */
	public static void updatePhone(Context context, int uid, String phone) {
		final ContentValues values = new ContentValues();
		values.put("phone", phone);
		context.getContentResolver().update(ContactProvider.Contacts.CONTENT_URI, values, "uid=?", new String[] { Integer.toString(uid) });
	}
	
	/**
	 * Returns -1 when there is no row or no cursor, so -1 means "unknown" as opposed to any stored
	 * report value.
	 */
	public static int getReport(Context context, int uid) {
		int result = -1;
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "report" },
				"uid=\"" + uid + "\"",
				null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex("report"));
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Uids whose type is 1; getOfficialAccounts and loadOfficialUserUids both return this list.
	 */
	public static List<Integer> getType1Uids(Context context) {
		List<Integer> results = new ArrayList<Integer>();
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "uid" },
				"type=1", null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				final int indexUid = cursor.getColumnIndex("uid");
				do {
					results.add(cursor.getInt(indexUid));
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}
	
	/**
	 * Uids whose type is 2; getPublicAccounts returns this list.
	 */
	public static List<Integer> getType2Uids(Context context) {
		List<Integer> results = new ArrayList<Integer>();
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "uid" },
				"type=2", null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				final int indexUid = cursor.getColumnIndex("uid");
				do {
					results.add(cursor.getInt(indexUid));
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}
	
	/**
	 * Uids of every nonzero type, so types 1 and 2 and any other nonzero value are all included.
	 */
	public static List<Integer> getNonZeroTypeUids(Context context) {
		List<Integer> results = new ArrayList<Integer>();
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "uid" },
				"type<>0",
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				final int indexUid = cursor.getColumnIndex("uid");
				do {
					results.add(cursor.getInt(indexUid));
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}

    /**
     * Lists one row per caller uid from the calls table, newest call first. It skips uid 0 and
     * joins contact details where a contact row exists.
     */
    private static String recentCallsQuery =
            "select t1.uid,t1.phone,t1.head_icon_url,t1.blocked,t1.name,t1.pinyin1," +
                    "t2.date " +
                    "from calls as t2 " + "LEFT JOIN contacts_info as t1 "
                    + "  on t1.uid = t2.uid where t2.uid != 0 group by t2.uid order by t2.date desc";

	/**
	 * Compiled on first use and then kept for all later calls, bound to the database it was
	 * compiled on.
	 */
	private static SQLiteStatement headIconUrlStatement = null;
	/**
	 * Synchronized because the cached statement is shared: binding the uid and running the query
	 * must happen together, or a second thread's uid could be read. simpleQueryForString throws
	 * SQLiteDoneException when no row matches, and that is caught to return null.
	 */
	public static synchronized String getHeadIconUrl(Context context, int uid) {
		DatabaseHelper.init(context);
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		if (db != null) {
			if (headIconUrlStatement == null) {
				String sql = "SELECT head_icon_url FROM contacts_info WHERE uid = ? LIMIT 1";
				headIconUrlStatement = db.compileStatement(sql);
			}
			String headIconUrl = null;
			headIconUrlStatement.bindLong(1, uid);
			try {
				headIconUrl = headIconUrlStatement.simpleQueryForString();
			} catch (SQLiteDoneException e) {
				LevelLogUtil.debug("ContactInfoUtils", "getContactHeaderUrl", e);
			}
			return headIconUrl;
		}
		return null;
	}

    /**
     * Reads straight from the database and fills only name, head icon and gender. Returns null
     * when the database is unavailable or the uid has no row.
     */
    public static ContactInfoStruct getBasicInfoByUid(Context context, int uid) {
		DatabaseHelper.init(context);
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		if (db != null) {
			String sql = "SELECT name, head_icon_url, gender FROM contacts_info WHERE uid = ? LIMIT 1";
			String args[] = {String.valueOf(uid)};
			Cursor cursor = db.rawQuery(sql, args);
			ContactInfoStruct s = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					s = new ContactInfoStruct();
					s.name = cursor.getString(0);
					s.headIconUrl = cursor.getString(1);
					s.gender = cursor.getString(2);
				}
				cursor.close();
			}
			return s;
		}
		return null;
    }

    /**
     * Returns the subset of the given uids that have a contacts row. Each uid is wrapped in double
     * quotes with a trailing comma, and deleteCharAt drops the last comma; [4, 8] gives "4","8".
     * That removal is only reached for a non-empty list, so it always finds a comma to drop.
     */
    public static Set<Integer> getExistingUids(Context context, List<Integer> uids) {
        Set<Integer> uidSet = new HashSet<Integer>();

        if (uids != null && uids.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer u : uids) {
                sb.append("\"").append(u).append("\"").append(",");
            }

            sb.deleteCharAt(sb.length() - 1);

            DatabaseHelper.init(context);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (db != null) {
                Cursor cursor = db.rawQuery(
                      String.format("select uid from contacts_info where uid in (%s)", sb.toString()),
                      null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        uidSet.add(cursor.getInt(0));
                    }
                    cursor.close();
                }
            }
        }
        return uidSet;
    }

	/**
	 * Maps uid to name for the uids that have a row. In debug builds a main-thread call is
	 * reported. A null or empty collection returns an empty map.
	 */
	public static HashMap<Integer, String> getNamesByUids(Context context, Collection<Integer> uids) {
		if (DebugFlags.DEBUG && Looper.myLooper() == Looper.getMainLooper()) {
			DebugFlags.report("mark", "contactNamesByUidList in main thread");
		}
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (uids == null || uids.isEmpty()) {
			return map;
		}
		final StringBuilder selection = new StringBuilder("uid IN (");
		final int size = uids.size();
		int count = 0;
		for (final Integer uid : uids) {
			selection.append(uid);
			count++;
			if (count < size) {
				selection.append(",");
			}
		}
		selection.append(")");
		
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "uid", "name" },
				selection.toString(),
				null,
				null);
		if (cursor != null) {
			final int indexUid = cursor.getColumnIndex("uid");
			final int indexName = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				map.put(cursor.getInt(indexUid), cursor.getString(indexName));
			}
			cursor.close();
		}
		return map;
	}
	
	/**
	 * Like getFriendByUid, but without the friend=1 filter, so any uid present in the group view
	 * is returned.
	 */
	public static SimpleContactStruct getSimpleContactByUid(Context context, int uid) {
		SimpleContactStruct contact = null;
		Cursor cursor = context.getContentResolver().query(ContactProvider.Friends.GROUP_VIEW_URI,
				null,
				"t1.uid = ? ",
				new String[] { String.valueOf(uid) },
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contact = cursorToSimpleContact(cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return contact;
	}
	
	/**
	 * Returns the given uids that have no contacts row, keeping input order and repeats. Example:
	 * input [1, 2, 3] with only uid 2 stored gives "uid IN ('1','2','3')" and then [1, 3]. An
	 * exception while reading is printed and the uids gathered so far are still used.
	 */
	public static List<Integer> filterNonExistingUids(Context context, Collection<Integer> uids) {
		
		final StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" IN (");
		int count = 0;
		for (final Integer uid : uids) {
			selection.append("'").append(uid).append("'");
			count++;
			if (count < uids.size()) {
				selection.append(",");
			}
		}
		selection.append(")");
		
		Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
				new String[] { "uid" },
				selection.toString(),
				null,
				null);
		final HashSet<Integer> existedUids = new HashSet<Integer>();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					final int indexUid = cursor.getColumnIndex("uid");
					do {
						existedUids.add(cursor.getInt(indexUid));
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Iterates the original collection rather than the set, which is what keeps order and
		// duplicates.
		final List<Integer> filteredUids = new ArrayList<Integer>(uids.size());
		for (final Integer uid : uids) {
			if (!existedUids.contains(uid)) {
				filteredUids.add(uid);
			}
		}
		return filteredUids;
	}

    /**
     * Bulk inserts each uid's vip flag and expiry date through the VIP URI, then sends one local
     * broadcast describing all of them. Returns without any action when the context or map is null
     * or the map is empty.
     */
    public static void updateVipInfos(Context ctx, Map<Integer, VIPUserInfo> infoMap) {
    	if (ctx == null || infoMap == null || infoMap.isEmpty()) {
    		return;
    	}

    	final int size = infoMap.size();
    	ContentValues[] valuesArray = new ContentValues[size];
    	int[] uids = new int[size];
    	boolean[] statuses = new boolean[size];
    	int[] expireDates = new int[size];
        int index = 0;
        // The three arrays are filled in the same loop, so index i in uids, statuses and
        // expireDates always describes the same map entry. A receiver must read them in parallel.
        for (Map.Entry<Integer, VIPUserInfo> entry : infoMap.entrySet()) {
        	ContentValues values = new ContentValues();
        	values.put("uid", entry.getKey());
			values.put("vip", entry.getValue().vipFlag);
			values.put("vip_expire_date", entry.getValue().expireDate);
        	uids[index] = entry.getKey();
        	// Only a vipFlag of exactly 1 is broadcast as true.
        	statuses[index] = entry.getValue().vipFlag == 1;
        	expireDates[index] = entry.getValue().expireDate;
        	valuesArray[index++] = values;
        }
        // The broadcast below is sent only after this bulkInsert call returns.
        ctx.getContentResolver().bulkInsert(ContactProvider.Friends.VIP_URI, valuesArray);
        Intent i = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_VIP_INFO_CHANGED");
        i.putExtra("key_vip_uid", uids);
        i.putExtra("key_vip_state", statuses);
        i.putExtra("key_vip_expire", expireDates);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
    }

	/**
	 * Returns null only for a null context. Otherwise it returns a list, possibly empty, of
	 * group-view rows with blocked = 1, each mapped by cursorToSimpleContact.
	 */
	public static List<SimpleContactStruct> getBlockedContacts(Context ctx) {
		if (ctx == null) {
			return null;
		}

		String selection = "blocked = ?";
		String[] selectArgs = { String.valueOf(1) };
		Cursor c = ctx.getContentResolver().query(
				ContactProvider.Friends.GROUP_VIEW_URI, null, selection,
				selectArgs, null);
		List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
		if (c != null) {
			while(c.moveToNext()) {
				list.add(cursorToSimpleContact(c));
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * Loads rows through the simple URI but parses them with the full fillContactInfo, so that
	 * cursor must also carry every column fillContactInfo reads unconditionally. A null or empty
	 * collection returns an empty list without querying.
	 */
	public static ArrayList<ContactInfoStruct> getSimpleContactInfosByUids(Context context, Collection<Integer> uids) {
		LevelLogUtil.debug("ContactInfoUtils", "simpleContactInfoByUidList");
		
		final ArrayList<ContactInfoStruct> results = new ArrayList<ContactInfoStruct>();
		if (uids == null || uids.isEmpty()) {
			return results;
		}

		final StringBuilder selection = new StringBuilder("uid IN (");
		final int size = uids.size();
		int count = 0;
		for (final Integer uid : uids) {
			selection.append(uid);
			count++;
			if (count < size) {
				selection.append(",");
			}
		}
		selection.append(")");
		
		final Cursor cursor = context.getContentResolver().query(ContactProvider.Contacts.SIMPLE_URI,
				null,
				selection.toString(),
				null,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				results.add(cursorToContactInfo(cursor));
			}
			cursor.close();
		}
		return results;
	}

	// ---- the names the screens and the service use ----

	public static ContactInfoStruct getContactInfo(Context context, int uid) {
		// Each alias below adds no behavior of its own and returns exactly what the method it
		// calls returns.
		return getContactInfoByUid(context, uid);
	}

	public static ArrayList<ContactInfoStruct> getContactInfoByUids(Context context, List<Integer> uids) {
		return getContactInfoListByUids(context, uids);
	}

	public static void saveContactInfoList(Context context, List<ContactInfoStruct> infos) {
		insertOrUpdateContactInfos(context, infos);
	}

	/** The official accounts (contacts of type 1). */
	public static List<Integer> getOfficialAccounts(Context context) {
		return getType1Uids(context);
	}

	/**
	 * Same query and result as getOfficialAccounts.
	 */
	public static List<Integer> loadOfficialUserUids(Context context) {
		return getType1Uids(context);
	}

	/** The public accounts (contacts of type 2). */
	public static List<Integer> getPublicAccounts(Context context) {
		return getType2Uids(context);
	}
}
