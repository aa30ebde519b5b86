/*
 * Reads and writes the device phone book through the Android contacts provider, and queries the
 * app's own sub_phonebook table in the database from DatabaseHelper. Reading turns phone data rows
 * into PinyinContact items, then fills in names through fallbacks, organization company and title,
 * and raw contact versions; the version maps let callers detect phone book changes. Writing builds
 * ContentProviderOperation batches that create a contact, update its photo, name, organization and
 * phone rows, or delete raw contacts only while their versions still match the ones recorded
 * earlier. Number lookups check sub_phonebook first and then fall back to the provider's
 * PhoneLookup filter. All members are static, and most failures are logged and turned into null,
 * false, -1 or an empty result instead of being thrown.
 */
package com.yy.iheima.contacts.cache;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.AppLogger;
import com.yy.iheima.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhoneContacts {
	/**
	 * Log tag for most of the logging here; several calls log under "yymeet-contact" instead.
	 */
	public static String TAG = "PhoneBookReader";
	/**
	 * Threshold used by fillCompanyInfo: lists of at most this many contacts query organization
	 * rows by their raw contact ids, and larger lists scan every organization row and filter in
	 * memory. It is public and not final, so changing it at runtime changes that choice for every
	 * later call.
	 */
	public static int maxBatchSize = 10;

	/**
	 * Projection for phone data rows used by readContactPage and readContactsByIds. readContacts
	 * finds each of these columns by name, so a column removed here would get index -1 there.
	 */
	public static final String[] CONTACT_COLUMNS = new String[] {
		ContactsContract.CommonDataKinds.Phone._ID,
		ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.TYPE,
		ContactsContract.CommonDataKinds.Phone.LABEL,
		ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
		ContactsContract.CommonDataKinds.Phone.STARRED
	};

	// read a page of contacts from system and return Pair<row count of the page, List<PinyinContact>>
	public static Pair<Integer, List<PinyinContact>> readContactPage(Context context, int curPage, int pageSize) {
		// Stays 0 when the query gives no cursor or throws, so the caller then sees a zero count,
		// usually with a null list.
		int all = 0;
		List<PinyinContact> contacts = null;
		try {
			Uri uri = CommonDataKinds.Phone.CONTENT_URI;

			// The provider query has no separate paging argument, so LIMIT and OFFSET are appended
			// to the sort order after _ID. For pageSize 50 and curPage 2 this gives "_id limit 50
			// offset 100", which is the third page in _ID order.
			StringBuilder sb = new StringBuilder();
			sb.append(CommonDataKinds.Phone._ID)
					.append(" limit ")
					.append(pageSize)
					.append(" offset ")
					.append(pageSize * curPage);

			Cursor cursor = context.getContentResolver().query(uri, CONTACT_COLUMNS, null, null, sb.toString());

			if (cursor != null) {
				// Counts every row of the page, including rows with a blank number that
				// readContacts skips, so the count can exceed the list size. A count below
				// pageSize means this was the last page.
				all = cursor.getCount(); // rows in this page
			}
			// readContacts closes the cursor and returns null when it is given a null cursor.
			contacts = readContacts(context, cursor);
		} catch (Exception ex) {
			AppLogger.errorWithThrowable("yymeet-contact", "readAllContacts", ex);
		}
		return new Pair<Integer, List<PinyinContact>>(all, contacts);
	}

	// read contact cursor and close it
	public static List<PinyinContact> readContacts(Context context, Cursor cursor) {
		// Null only when the cursor is null. Once reading has started, an exception leaves the
		// items gathered so far in the returned list.
		List<PinyinContact> contacts = null;

		if (cursor != null) {
			try {

				long dataID;
				long rawContactID;
				long contactID;
				int phoneType;
				String phoneLabel;
				String phoneNum;
				int starred;
				String lookupKey;

				contacts = new ArrayList<PinyinContact>();
				PinyinContact pinyinContact = null;
				// moveToFirst is false for an empty cursor, which gives an empty list. Column
				// indexes are resolved once, outside the row loop.
				if (cursor.moveToFirst()) {
					int dataIDIdx = cursor.getColumnIndex(CommonDataKinds.Phone._ID);
					int rawContactIdIdx = cursor.getColumnIndex(CommonDataKinds.Phone.RAW_CONTACT_ID);
					int contactIDIdx = cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID);
					int nameIdx = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
					int nameAltIdx = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE);
					int phoneIdx = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
					int typeIdx = cursor.getColumnIndex(CommonDataKinds.Phone.TYPE);
					int labelIdx = cursor.getColumnIndex(CommonDataKinds.Phone.LABEL);
					int lookupIdx = cursor.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY);
					int starredIdx = cursor.getColumnIndex(CommonDataKinds.Phone.STARRED);

					while (!cursor.isAfterLast()) {
						dataID = cursor.getLong(dataIDIdx);
						rawContactID = cursor.getLong(rawContactIdIdx);
						contactID = cursor.getLong(contactIDIdx);
						phoneNum = cursor.getString(phoneIdx);
						// Rows that StringUtils.isBlank rejects are skipped, so one PinyinContact
						// is made per remaining phone data row. A contact with three numbers
						// yields three items that share contactId and rawContactId.
						if (!StringUtils.isBlank(phoneNum)) {
							phoneType = cursor.getInt(typeIdx);
							phoneLabel = cursor.getString(labelIdx);
							starred = cursor.getInt(starredIdx);
							lookupKey = cursor.getString(lookupIdx);
							// The stored number is trimmed, so " 123 " becomes "123".
							phoneNum = phoneNum.trim();

							pinyinContact = new PinyinContact();
							pinyinContact.dataId = dataID;
							pinyinContact.rawContactId = rawContactID;
							pinyinContact.contactId = contactID;
							pinyinContact.phone = phoneNum;
							// name
							fillName(context, pinyinContact, cursor, nameIdx, nameAltIdx);
							pinyinContact.phoneType = phoneType;
							pinyinContact.phoneLabel = phoneLabel;
							pinyinContact.lookupKey = lookupKey;
							pinyinContact.starred = starred;
							contacts.add(pinyinContact);
						}

						cursor.moveToNext();
					}
				}

				// Closed before the follow-up queries, which each open their own cursors.
				cursor.close();

				// Company and title are filled after all rows are read, so the organization lookup
				// is one query for the whole list rather than one per row.
				fillCompanyInfo(context, contacts);

				// Versions come from a single query over all non-deleted raw contacts. An item
				// whose raw contact has no entry there keeps its default version.
				Map<Long, Integer> rawVersions = getRawContactVersions(context);
				for (PinyinContact i : contacts) {
					Integer v = rawVersions.get(i.rawContactId);
					if (v != null) {
						i.version = v;
					}
				}
			} catch (Exception ex) {
				AppLogger.errorWithThrowable("yymeet-contact", "readContacts", ex);
			}
		}

		return contacts;
	}

	// read contact list info via ids
	public static List<PinyinContact> readContactsByIds(Context context, Set<Long> contactIds) {
		List<PinyinContact> contacts = null;
		try {
			// The set's values are matched against Phone._ID, the phone data row id, not the
			// aggregate contact id. Each id is bound as a ? argument.
			String[] ids = setToStringArray(contactIds);
			// makePlaceholders emits one ? per id, so the placeholder count matches the ids array;
			// three ids give "_id in (?,?,?)".
			String selection = CommonDataKinds.Phone._ID + " in (" + makePlaceholders(contactIds.size()) + ")";
			contacts = readContacts(context, context
					.getContentResolver()
					.query(CommonDataKinds.Phone.CONTENT_URI, CONTACT_COLUMNS, selection, ids, null));
		} catch (Exception ex) {
			AppLogger.errorWithThrowable("yymeet-contact", "readAllContacts", ex);
		}
		return contacts;
	}

	/**
	 * Builds a comma-separated list of len question marks for SQL IN clauses: 3 gives "?,?,?" and
	 * 0 gives an empty string. The capacity len*2+1 covers the 2*len-1 characters needed.
	 */
	private static String makePlaceholders(final int len) {
		StringBuilder sb = new StringBuilder(len * 2 + 1);
		for (int i = 0; i < len; ++i) {
			if (i == 0) {
				sb.append("?");
			} else {
				sb.append(",?");
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a new array with args first and then each contact's rawContactId as a string,
	 * matching a selection whose leading ? take args and whose IN list follows. For args ["m"] and
	 * raw ids 12, 12, 15 the result is ["m","12","12","15"]. Duplicate raw ids are kept, so the IN
	 * list needs contacts.size() placeholders.
	 */
	private static String[] appendContactIdArgs(String[] args, List<PinyinContact> contacts) {
		int argSize = args.length;
		int contactSize = contacts.size();

		String[] ids = new String[argSize + contactSize];
		for (int i = 0, k = 0; i < args.length; ++i, ++k) {
			ids[k] = args[i];
		}

		for (int i = 0, k = argSize; k < argSize + contactSize; ++i, ++k) {
			ids[k] = String.valueOf(contacts.get(i).rawContactId);
		}

		return ids;
	}

	/**
	 * Converts the set to strings in its iteration order. The array length equals the set size, so
	 * a placeholder list built from size() matches it.
	 */
	private static String[] setToStringArray(Set<Long> valueSet) {
		String[] ids = new String[valueSet.size()];
		Iterator<Long> itemIt = valueSet.iterator();
		int k = 0;
		while (itemIt.hasNext()) {
			ids[k] = String.valueOf(itemIt.next());
			++k;
		}

		return ids;
	}

	/**
	 * Sets company and position on each contact from the Organization data rows of its raw
	 * contact. A null or empty list returns without querying.
	 */
	private static void fillCompanyInfo(Context context, List<PinyinContact> contacts) {
		if (contacts == null || contacts.size() == 0) {
			return;
		}

		Cursor companyCursor = null;
		int size = contacts.size();

		String[] mimeTypeArgs = new String[] {
			ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
		};

		// Groups contacts by raw contact id, because several phone items can share one raw contact
		// and every one of them must receive that raw contact's organization values.
		Map<Long, List<PinyinContact>> rawContactsMap = new HashMap<Long, List<PinyinContact>>(contacts.size());

		for (int i = 0; i < size; ++i) {
			PinyinContact contact = contacts.get(i);
			List<PinyinContact> contactGroup = rawContactsMap.get(contact.rawContactId);
			if (contactGroup == null) {
				contactGroup = new ArrayList<PinyinContact>();
				contactGroup.add(contact);
				rawContactsMap.put(contact.rawContactId, contactGroup);
			} else {
				contactGroup.add(contact);
			}
		}

		try {
			// Small lists bind the mime type and every raw id; with 4 contacts the selection is
			// "MIMETYPE = ? AND raw_contact_id IN (?,?,?,?)" with 5 arguments. Larger lists fetch
			// every organization row in the provider and rely on the map below to drop rows that
			// belong to other raw contacts.
			if (size <= maxBatchSize) {
				String[] args = appendContactIdArgs(mimeTypeArgs, contacts);
				String selection = "MIMETYPE = ? AND "
						+ ContactsContract.Data.RAW_CONTACT_ID + " IN (" + makePlaceholders(size) + ")";
				companyCursor = context.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI,
						new String[] {
								ContactsContract.CommonDataKinds.Organization.COMPANY,
								ContactsContract.CommonDataKinds.Organization.TITLE,
								ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID
						},
						selection,
						args,
						null);
			} else {
				String selection = "MIMETYPE = ?";
				companyCursor = context.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI, new String[] {
									ContactsContract.CommonDataKinds.Organization.COMPANY,
									ContactsContract.CommonDataKinds.Organization.TITLE,
									ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID
							},
						selection,
						mimeTypeArgs,
						null);
			}
		} catch (Exception ex) {
			// A failed query is only logged. companyCursor stays null and the contacts keep their
			// current company and position.
			AppLogger.warnWithThrowable(TAG, "read contact company failed", ex);
		}

		if (companyCursor != null) {
			while (companyCursor.moveToNext()) {
				long rawContactID = companyCursor.getLong(companyCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID));

				// Rows for raw contacts outside the list find no group and are ignored. When a raw
				// contact has several organization rows, the last one read overwrites the earlier
				// ones.
				List<PinyinContact> matchedRawContact = rawContactsMap.get(rawContactID);
				if (matchedRawContact != null) {
					for (PinyinContact pContact : matchedRawContact) {
						pContact.company = companyCursor.getString(companyCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
						pContact.position = companyCursor.getString(companyCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
					}
				}
			}

			companyCursor.close();
			companyCursor = null;
		}
	}

	/**
	 * Maps every raw contact id not marked deleted to its VERSION, which the provider increments
	 * when the raw contact changes. readContacts copies these values into its items.
	 */
	private static Map<Long, Integer> getRawContactVersions(Context context) {
		Map<Long, Integer> rawContactVersions = new HashMap<Long, Integer>();

		String[] projection = new String[] {
			ContactsContract.RawContacts._ID,
			ContactsContract.RawContacts.VERSION
		};

		try {
			Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection,
					ContactsContract.RawContacts.DELETED + " <> 1", null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Columns are read by position 0 and 1, which relies on the order of
					// projection.
					long rawContactID = cursor.getLong(0);
					int version = cursor.getInt(1);

					rawContactVersions.put(rawContactID, version);
				}

				cursor.close();
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable("yymeet-contact", "getRawContactVersions", ex);
		}

		return rawContactVersions;
	}

	/**
	 * Same scan as getRawContactVersions, but it also keeps each raw contact's aggregate
	 * CONTACT_ID, giving raw id -> (version, contact id).
	 */
	private static Map<Long, Pair<Integer, Long>> getRawContactVersionPairs(Context context) {
		Map<Long, Pair<Integer, Long>> versionMap = new HashMap<Long, Pair<Integer, Long>>();
		String[] projection = new String[] {
			ContactsContract.RawContacts._ID,
			ContactsContract.RawContacts.VERSION,
			ContactsContract.RawContacts.CONTACT_ID
		};

		try {
			Cursor cursor = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, projection, ContactsContract
							.RawContacts.DELETED
							+ " <> 1", null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					long rawContactID = cursor.getLong(0);
					int version = cursor.getInt(1);
					long contactID = cursor.getLong(2);

					versionMap.put(rawContactID, new Pair<Integer, Long>(version, contactID));
				}

				cursor.close();
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable("yymeet-contact", "getRawContactVersions", ex);
		}

		return versionMap;
	}

	/**
	 * Maps each phone data row id to the (version, contact id) of its raw contact by joining a
	 * scan of all phone rows with getRawContactVersionPairs in memory. Comparing two such maps
	 * shows which phone rows appeared or disappeared, and which belong to a raw contact whose
	 * version moved.
	 */
	public static Map<Long, Pair<Integer, Long>> getContactVersionMap(Context context) {
		Map<Long, Long> contactRawIdMap = new HashMap<Long, Long>();
		Cursor dataCursor = null;
		String[] phoneColumns = new String[] {
			CommonDataKinds.Phone._ID,
			CommonDataKinds.Phone.RAW_CONTACT_ID
		};

		try {
			dataCursor = context.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null,
					null, null);

			if (dataCursor != null) {
				while (dataCursor.moveToNext()) {
					long dataID = dataCursor.getLong(0);
					long rawContactID = dataCursor.getLong(1);

					// Keyed by data id, so each phone row keeps its own entry even when several
					// rows share one raw contact.
					contactRawIdMap.put(dataID, rawContactID);
				}

				dataCursor.close();
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable("yymeet-contact", "retrieveDataVersion failed", ex);
		}

		Map<Long, Pair<Integer, Long>> retMap = new HashMap<Long, Pair<Integer, Long>>();
		// If the phone scan failed, contactRawIdMap is empty and the result is empty, although
		// this second query still runs.
		Map<Long, Pair<Integer, Long>> rawContactVersions = getRawContactVersionPairs(context);

		for (Map.Entry<Long, Long> entry : contactRawIdMap.entrySet()) {
			Long dataID = entry.getKey();
			Long rawContactID = entry.getValue();

			// Phone rows whose raw contact is deleted, or missing from the version scan, are left
			// out of the result.
			Pair<Integer, Long> version = rawContactVersions.get(rawContactID);
			if (version != null) {
				retMap.put(dataID, version);
			}
		}
		return retMap;
	}

	/**
	 * Picks the item's name in this order: DISPLAY_NAME, then DISPLAY_NAME_ALTERNATIVE, then a
	 * separate lookup by contact id. An index of -1 means the cursor lacks that column, and that
	 * source is skipped. If the alternative column is absent, a blank primary name is stored as it
	 * is, without the extra lookup.
	 */
	private static void fillName(Context context, PinyinContact pContact,
			Cursor cursor, int nameIdx, int nameAltIdx) {
		String str = null;
		if (nameIdx != -1) {
			str = cursor.getString(nameIdx);
		}
		if (StringUtils.isBlank(str) && nameAltIdx != -1) {
			// Try again with the alternative field.
			str = cursor.getString(nameAltIdx);
			// If both fields were empty, try another way to get the name.
			if (StringUtils.isBlank(str)) {
				str = fetchContactName(context, pContact.contactId);
			}
		}
		pContact.name = str;
	}

	/**
	 * Returns the first Data row's StructuredName DISPLAY_NAME column for the given contact id.
	 * Returns null when there is no row or the query throws.
	 */
	private static String fetchContactName(Context context, long contactID) {
		String ret = null;

		try {
			String where = ContactsContract.Data.CONTACT_ID + " = ?";
			Cursor cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] {
						ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME
					},
					where,
					new String[] {
						contactID + ""
					},
					null);

			AppLogger.info("yymeet-contact", "fetchContactName:" + contactID);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ret = cursor.getString(0);
				}

				cursor.close();
				cursor = null;
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable("yymeet-contact", "fetchContactName:" + contactID, ex);
		}

		return ret;
	}

	// contact id here is the phonebook ContactsContract.Contacts._ID
	public static BitmapDrawable loadContactPhoto(Context context, long contactId) {
		BitmapDrawable drawable = null;
		InputStream s = null;
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
		try {
			s = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
		} catch (Exception e) {
			AppLogger.error(TAG, e.toString());
		}
		if (s != null) {
			final Bitmap bitmap = BitmapFactory.decodeStream(s);
			if (bitmap != null) {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		return drawable;
	}

	/**
	 * Determine if this phone number is stored in local contacts
	 * 
	 * @return true if the input phone number is already stored in the phonebook; false otherwise
	 */
	public static boolean isPhoneInPhonebook(Context context, String pStrippedPhone, String pFullPhone) {
		// Returns true when either number form is in sub_phonebook, or else when the provider's
		// PhoneLookup matches the stripped number. If DatabaseHelper provides no database, it
		// returns false without asking the provider.
		boolean isHasPhone = false;
		DatabaseHelper.init(context);
		SQLiteDatabase sdb = DatabaseHelper.getDatabase();
		if (sdb != null) {
			Cursor cursor = null;
			// The second condition is added only when a full number is given, so the argument
			// array must have one or two entries to match; the ternary below keeps the two in
			// step.
			String where = "format_phone = ? ";
			if (!TextUtils.isEmpty(pFullPhone)) {
				where += (" OR format_phone = ? ");
			}
			// Grouping by format_phone collapses duplicate rows. Only whether any row exists
			// matters here.
			cursor = sdb.query("sub_phonebook",
					new String[] {
						"format_phone"
					},
					where,
					TextUtils.isEmpty(pFullPhone) ? new String[] {
						pStrippedPhone
					} : new String[] {
							pStrippedPhone,
							pFullPhone
					},
					"format_phone", null, null);
			isHasPhone = (cursor != null && cursor.getCount() > 0);
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (!isHasPhone) {
				// Falls back to the system phone book with the stripped form only, which catches
				// numbers present there but not in sub_phonebook.
				isHasPhone = lookupContactByPhone(context, pStrippedPhone) != null;
			}
		}
		return isHasPhone;
	}

	/**
	 * Returns the distinct format_phone values of sub_phonebook. Returns null when the database or
	 * cursor is unavailable, and an empty list for an empty table.
	 */
	public static List<String> getSubPhonebookNumbers(Context context) {
		List<String> list = null;
		DatabaseHelper.init(context);
		SQLiteDatabase sdb = DatabaseHelper.getDatabase();
		if (sdb != null) {
			Cursor cursor = null;
			cursor = sdb.query(
					"sub_phonebook",
					new String[] {
						"format_phone"
					},
					null,
					null,
					"format_phone", null, null);
			if (cursor != null) {
				list = new ArrayList<String>();
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
				cursor.close();
				cursor = null;
			}

		}
		return list;
	}

	/**
	 * Maps format_phone to contact_id for the given numbers. Each number is written into the IN
	 * list as a double-quoted literal with a leading plus, so 123456 becomes "+123456". No
	 * arguments are bound, and a null database gives null.
	 */
	public static HashMap<String, Long> phoneToContactIdMap(Context context,
			long[] pPhoneArray) {
		HashMap<String, Long> contactIdMap = null;
		DatabaseHelper.init(context);
		SQLiteDatabase sdb = DatabaseHelper.getDatabase();
		if (sdb != null) {
			StringBuilder where = new StringBuilder();
			where.append("format_phone")
					.append(" IN (");
			for (long phone : pPhoneArray) {
				where.append("\"+").append(phone).append("\"").append(",");
			}
			where.deleteCharAt(where.length() - 1);
			where.append(")");
			// The comma after the last number was removed just above. The array length serves only
			// as the map's initial capacity.
			contactIdMap = queryPhoneToContactIdMap(pPhoneArray.length, sdb, where, null);
		}
		return contactIdMap;
	}

	/**
	 * Maps format_phone to contact_id by querying sub_phonebook in batches of up to 150 bound
	 * arguments and merging the results. For example, 320 numbers run three queries with 150, 150
	 * and 20 arguments. An empty list runs no query and returns an empty map, and a null database
	 * returns null.
	 */
	public static HashMap<String, Long> queryContactIdsByPhones(Context context,
			List<String> pValidPhones) {

		HashMap<String, Long> phoneMap = null;
		DatabaseHelper.init(context);
		SQLiteDatabase sdb = DatabaseHelper.getDatabase();
		if (sdb != null) {
			phoneMap = new HashMap<String, Long>(pValidPhones.size());
			int page = 0;
			int batch = 150;
			StringBuilder where = null;
			List<String> whereArgs = null;
			int index = 0;
			int batchSize = 0;
			String validPhone = null;
			int pos = 0;
			while (index < pValidPhones.size()) {
				where = new StringBuilder();
				where.append("format_phone")
						.append(" IN (");
				whereArgs = new ArrayList<String>();
				// batchSize is the whole list size rather than the batch size. With more than 150
				// numbers a comma therefore follows each batch's last ?, and the check after the
				// loop removes it.
				batchSize = pValidPhones.size();
				pos = 0;
				// index restarts at page*batch and stops at the first index past this batch. Once
				// it reaches the list size, the outer while loop ends too.
				for (index = page * batch; index < (page + 1) * batch && index < pValidPhones.size(); index++) {
					validPhone = pValidPhones.get(index);
					// phones are bound as arguments, not quoted into the clause
					where.append("?");
					whereArgs.add(String.valueOf(validPhone));
					if (++pos < batchSize) {
						where.append(",");
					}
				}
				if (where.charAt(where.length() - 1) == ',') {
					where.deleteCharAt(where.length() - 1);
				}
				where.append(")");
				// Here index is the end position of the batch, passed only as the initial capacity
				// of the batch's map.
				HashMap<String, Long> pMap = queryPhoneToContactIdMap(index, sdb, where,
						whereArgs.toArray(new String[whereArgs.size()]));
				phoneMap.putAll(pMap);
				page++;
			}
		}
		return phoneMap;
	}

	/**
	 * Runs one sub_phonebook query and maps format_phone to contact_id. Rows with a blank phone
	 * are skipped, and when several rows share a phone the last row read wins. A failure is logged
	 * and yields whatever entries were read before it.
	 */
	private static HashMap<String, Long> queryPhoneToContactIdMap(int pSize,
			SQLiteDatabase pSdb, StringBuilder where, String[] whereArgs) {
		String columns[] = new String[] {
				"contact_id", "format_phone"
		};
		HashMap<String, Long> phoneMap = new HashMap<String, Long>(pSize);
		try {
			Cursor cursor = pSdb.query("sub_phonebook",
					columns,
					where.toString(), whereArgs,
					null,
					null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String phone = cursor.getString(1);
					long contactId = cursor.getLong(0);
					if (!StringUtils.isBlank(phone)) {
						phoneMap.put(phone, contactId);
					}
				}
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(TAG, "queryPhone2ContactIdMap", e);
		}
		return phoneMap;
	}

	/**
	 * Look up contact via phone from the system phonebook, return <phone, contactName> Pair
	 */
	public static Pair<String, String> lookupContactByPhone(Context pContext,
			String pPhoneNumber) {
		// Returns (input number, display name) for the first PhoneLookup match. Returns null for a
		// null context, an empty number or "0", and also when nothing matches or the query fails.
		Pair<String, String> pair = null;
		if (pContext == null
				|| TextUtils.isEmpty(pPhoneNumber)
				|| pPhoneNumber.equals("0")) {
			// ignore invalid argument
			return pair;
		}
		try {
			// The number is URI-encoded because it becomes a path segment of the filter URI;
			// unencoded characters such as + or spaces would change the path.
			Uri phoneLookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(pPhoneNumber));
			String[] projection = new String[] {
				Phone.DISPLAY_NAME
			};
			Cursor phoneLookupCursor = pContext.getContentResolver().query(phoneLookupUri,
					projection,
					null, null, null);
			if (phoneLookupCursor != null) {
				if (phoneLookupCursor.moveToFirst()) {
					int nameIndex = phoneLookupCursor.getColumnIndex(Phone.DISPLAY_NAME);
					String contactName = phoneLookupCursor.getString(nameIndex);
					pair = new Pair<String, String>(pPhoneNumber, contactName);
				}
				phoneLookupCursor.close();
				phoneLookupCursor = null;
			}
		} catch (Exception e) {
			AppLogger.warnWithThrowable("yymeet-contact", "lookup contact via phone failed:"
					+ pPhoneNumber, e);
		}
		return pair;
	}

	/**
	 * Look up all contacts via phone from the system phonebook, return List<phone, contactName Pair>
	 */
	public static List<Pair<String, String>> lookupAllContactsByPhone(Context context, String phone) {
		// Unlike lookupContactByPhone, invalid input returns null while a valid number with no
		// match returns an empty list.
		if (context == null || TextUtils.isEmpty(phone) || phone.equals("0")) {
			return null;
		}

		List<Pair<String, String>> contacts = new ArrayList<Pair<String, String>>();
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
			String[] projection = new String[] {
				Phone.DISPLAY_NAME
			};
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int index = cursor.getColumnIndex(Phone.DISPLAY_NAME);
					String displayName = cursor.getString(index);
					// Matches with an empty display name are left out, so the list can be shorter
					// than the number of matches.
					if (!TextUtils.isEmpty(displayName)) {
						Pair<String, String> contact = new Pair<String, String>(phone, displayName);
						contacts.add(contact);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			AppLogger.warnWithThrowable("yymeet-contact", "lookup all contact via phone failed:" + phone, e);
		}

		return contacts;
	}

	/**
	 * Resolves a possibly stale contact id through its lookup key; the provider's lookup URI finds
	 * the contact even after aggregation has changed its id. An empty lookupKey returns contactId
	 * unchanged. Otherwise the result is the current _ID, or -1 when the query yields no cursor or
	 * no row.
	 */
	public static long resolveContactId(Context context, long contactId, String lookupKey) {
		if (TextUtils.isEmpty(lookupKey)) {
			return contactId;
		}

		Uri uri;
		// An id of -1 means no known id, so the URI is built from the lookup key alone.
		if (contactId != -1) {
			uri = Contacts.getLookupUri(contactId, lookupKey);
		} else {
			uri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
		}
		if (uri == null) {
			return contactId;
		}

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { Contacts._ID, Contacts.DISPLAY_NAME },
					null, null, null);
		} catch (Exception e) {
			AppLogger.error(TAG, e.toString());
		}
		// A query exception also arrives here with a null cursor, so failure and absence both give
		// -1.
		if (cursor == null) {
			contactId = -1;
		} else {
			try {
				if (cursor.moveToFirst()) {
					long conId = cursor.getLong(0);
					contactId = conId;
					String display_name = cursor.getString(1);
					AppLogger.info(TAG, "lookUpContactID id:" + conId + " name:" + display_name);
				} else {
					AppLogger.error(TAG, "Can't find contact id with lookup key:" + lookupKey);
					contactId = -1;
				}
			} finally {
				cursor.close();
				cursor = null;
			}
		}

		return contactId;
	}

	/**
	 * Resolves a contact from its lookup key alone by passing -1 as the id.
	 */
	public static long resolveContactIdByLookupKey(Context context, String lookupKey) {
		return resolveContactId(context, -1L, lookupKey);
	}

	/**
	 * Lists the raw contact ids aggregated under contactId. Returns null when the query fails or
	 * gives no cursor, and an empty list when there are none; updateContact treats both as
	 * failure.
	 */
	private static List<Long> getRawContactIds(Context context, long contactId) {
		Cursor rawContactCursor = null;
		try {
			rawContactCursor = context.getContentResolver().query(
					RawContacts.CONTENT_URI,
					new String[] {
						RawContacts._ID
					},
					RawContacts.CONTACT_ID + "=?",
					new String[] {
						String.valueOf(contactId)
					}, null);
			if (rawContactCursor == null) {
				return null;
			}
		} catch (Exception ex) {
			AppLogger.warnWithThrowable(TAG, "read raw contact failed", ex);
			return null;
		}

		List<Long> rawIds = new ArrayList<Long>();
		while (rawContactCursor.moveToNext()) {
			rawIds.add(rawContactCursor.getLong(0));
		}

		rawContactCursor.close();
		rawContactCursor = null;

		return rawIds;
	}

	/**
	 * Writes name as both the given name and the display name and clears the other name parts, so
	 * parts left from an earlier structured name do not combine with the new one.
	 */
	private static void putStructuredName(Builder builder, String name) {
		builder.withValue(StructuredName.GIVEN_NAME, name);
		builder.withValue(StructuredName.DISPLAY_NAME, name);
		builder.withValue(StructuredName.FAMILY_NAME, null);
		builder.withValue(StructuredName.PREFIX, null);
		builder.withValue(StructuredName.MIDDLE_NAME, null);
		builder.withValue(StructuredName.SUFFIX, null);
	}

	/**
	 * Applies a profile's changes to an existing phone book contact. Photo, name when
	 * profile.starred is set, organization COMPANY when profile.pinned is set, and organization
	 * TITLE when profile.deleted is set come first. Phone row deletes, inserts and updates by
	 * changeType follow. Returns false when no current contact or raw contact is found.
	 */
	public static boolean updateContact(Context context, ContactProfile profile, byte[] photoData) {
		if (profile == null) {
			return false;
		}

		List<PinyinContact> phones = profile.getDataItems();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// profile.contactId may be out of date after aggregation, so every later query and
		// selection uses the resolved id.
		long contactId = resolveContactId(context, profile.contactId, profile.getLookupKey());

		if (contactId == -1) {
			AppLogger.error(TAG, "updateContacts get invalid id value -1");
			return false;
		}

		List<Long> rawIds = getRawContactIds(context, contactId);
		if (rawIds == null || rawIds.size() == 0) {
			AppLogger.error(TAG, "Can't find raw contact id with contact id:" + contactId);
			return false;
		}

		// With no existing photo row, one photo row is inserted per raw contact, each in its own
		// batch applied at once, before the main batch. A failure returns false, but photos
		// inserted earlier stay. With an existing row, an update of all the contact's photo rows
		// joins the main batch instead.
		if (photoData != null) {
			Cursor photoCursor = null;
			try {
				photoCursor = context.getContentResolver().query(
						Data.CONTENT_URI,
						new String[] {
							Data.RAW_CONTACT_ID
						},
						Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
						new String[] {
								String.valueOf(contactId),
								Photo.CONTENT_ITEM_TYPE
						}, null);
			} catch (Exception ex) {
				AppLogger.warnWithThrowable(TAG, "get photo data id failed", ex);
			}

			// If the photo query failed, no photo operation is added and the rest of the update
			// goes ahead without the photo.
			if (photoCursor != null) {
				if (!photoCursor.moveToNext()) {
					for (long rawId : rawIds) {
						ArrayList<ContentProviderOperation> innerOperations = new ArrayList<ContentProviderOperation>();
						Builder builderPhoto = ContentProviderOperation.newInsert(Data.CONTENT_URI);
						builderPhoto.withValue(Data.RAW_CONTACT_ID, rawId);
						builderPhoto.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
						builderPhoto.withValue(Photo.PHOTO, photoData);
						innerOperations.add(builderPhoto.build());
						try {
							ContentProviderResult[] result = context.getContentResolver().applyBatch(
									ContactsContract.AUTHORITY,
									innerOperations);
							if (result == null || result.length == 0) {
								return false;
							}
						} catch (Exception ex) {
							AppLogger.errorWithThrowable(TAG, "contact photo insert", ex);
							return false;
						}
					}
				} else {
					Builder builderPhoto = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
					builderPhoto.withSelection(
							Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
							new String[] { String.valueOf(contactId), Photo.CONTENT_ITEM_TYPE });
					builderPhoto.withValue(Photo.PHOTO, photoData);
					operations.add(builderPhoto.build());
				}

				photoCursor.close();
				photoCursor = null;
			}
		}

		// The name rows are read only to choose between update and insert. An update rewrites
		// every StructuredName row of the contact, while the insert path adds one row per raw
		// contact.
		if (profile.starred) {
			Cursor nameCursor = null;
			try {
				nameCursor = context.getContentResolver().query(
						Data.CONTENT_URI,
						new String[] {
							Data.RAW_CONTACT_ID
						},
						Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
						new String[] {
								String.valueOf(contactId),
								StructuredName.CONTENT_ITEM_TYPE
						}, null);
			} catch (Exception ex) {
				AppLogger.warnWithThrowable(TAG, "get structured name data id failed", ex);
			}

			if (nameCursor != null) {
				if (nameCursor.moveToNext()) {
					Builder builderStuctName = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
					builderStuctName.withSelection(
							Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
							new String[] { String.valueOf(contactId), StructuredName.CONTENT_ITEM_TYPE });
					putStructuredName(builderStuctName, profile.name);
					operations.add(builderStuctName.build());
				} else {
					for (long rawId : rawIds) {
						Builder builderStuctName = ContentProviderOperation.newInsert(Data.CONTENT_URI);
						builderStuctName.withValue(Data.RAW_CONTACT_ID, rawId);
						builderStuctName.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
						putStructuredName(builderStuctName, profile.name);
						operations.add(builderStuctName.build());
					}
				}
				nameCursor.close();
				nameCursor = null;
				AppLogger.info(TAG, "Add update name operation. contactID:" + contactId + " name:" + profile.name);
			}
		}

		// The Organization row gets the same update-or-insert choice, with profile.nickname as
		// COMPANY. An insert also carries TITLE when profile.deleted is set, so both values land
		// in the one new row.
		if (profile.pinned) {
			Cursor companyCursor = null;
			try {
				companyCursor = context.getContentResolver().query(
						Data.CONTENT_URI,
						new String[] {
							Data.RAW_CONTACT_ID
						},
						Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
						new String[] {
								String.valueOf(contactId),
								Organization.CONTENT_ITEM_TYPE
						}, null);
			} catch (Exception ex) {
				AppLogger.warnWithThrowable(TAG, "get organization data id failed", ex);
			}

			if (companyCursor != null) {
				if (companyCursor.moveToNext()) {
					Builder builderStuctName = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
					builderStuctName.withSelection(
							Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
							new String[] { String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE });
					builderStuctName.withValue(Organization.COMPANY, profile.nickname);
					operations.add(builderStuctName.build());
				} else {
					for (long rawId : rawIds) {
						Builder builderStuctName = ContentProviderOperation.newInsert(Data.CONTENT_URI);
						builderStuctName.withValue(Data.RAW_CONTACT_ID, rawId);
						builderStuctName.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
						builderStuctName.withValue(Organization.COMPANY, profile.nickname);
						if (profile.deleted) {
							builderStuctName.withValue(Organization.TITLE, profile.phoneticName);
						}
						operations.add(builderStuctName.build());
					}
				}
				companyCursor.close();
				companyCursor = null;
				AppLogger.info(TAG, "Add update company operation. contactID:" + contactId + " company:"
						+ profile.nickname);
			}
		}

		// Writes profile.phoneticName to the Organization TITLE. This query runs before the batch
		// is applied, so it cannot see a row queued by the pinned branch. The insert is therefore
		// skipped when pinned is set, since that branch's insert already holds the title and a
		// second Organization row would result.
		if (profile.deleted) {
			Cursor positionCursor = null;
			try {
				positionCursor = context.getContentResolver().query(
						Data.CONTENT_URI,
						new String[] {
							Data.RAW_CONTACT_ID
						},
						Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
						new String[] {
								String.valueOf(contactId),
								Organization.CONTENT_ITEM_TYPE
						}, null);
			} catch (Exception ex) {
				AppLogger.warnWithThrowable(TAG, "get organization data id failed", ex);
			}

			if (positionCursor != null) {
				if (positionCursor.moveToNext()) {
					Builder builderStuctName = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
					builderStuctName.withSelection(
							Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
							new String[] { String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE });
					builderStuctName.withValue(Organization.TITLE, profile.phoneticName);
					operations.add(builderStuctName.build());
				} else if (!profile.pinned) {
					for (long rawId : rawIds) {
						Builder builderStuctName = ContentProviderOperation.newInsert(Data.CONTENT_URI);
						builderStuctName.withValue(Data.RAW_CONTACT_ID, rawId);
						builderStuctName.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
						builderStuctName.withValue(Organization.TITLE, profile.phoneticName);
						operations.add(builderStuctName.build());
					}
				}
				positionCursor.close();
				positionCursor = null;
				AppLogger.info(TAG, "Add update company operation. contactID:" + contactId + " company:"
						+ profile.nickname);
			}
		}

		// changeType 1 deletes the phone row by its data id, 2 inserts a new phone row, and 3
		// updates the row with that data id. Any other value adds no operation.
		for (PinyinContact i : phones) {
			switch (i.changeType) {
				case 1:
					operations.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
							.withSelection(Phone._ID + "=?", new String[] { String.valueOf(i.dataId) })
							.build());
					AppLogger.info(TAG, "Add delete phone operation. dataID:" + i.dataId + " phone:"
							+ i.phone + " type:" + i.phoneType + " label:" + i.phoneLabel);
					break;

				case 2:
					// New numbers always go to rawIds.get(0), which exists because of the empty
					// check above.
					operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValue(Phone.RAW_CONTACT_ID, rawIds.get(0))
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, i.phone)
							.withValue(Phone.TYPE, i.phoneType)
							.withValue(Phone.LABEL, i.phoneLabel)
							.build());
					AppLogger.info(TAG, "Add create phone operation. dataID:" + i.dataId + " row_contact_id:"
							+ contactId
							+ " phone:" + i.phone + " type:" + i.phoneType + " label:" + i.phoneLabel);
					break;

				case 3:
					operations.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
							.withSelection(Phone._ID + "=?", new String[] { String.valueOf(i.dataId) })
							.withValue(Phone.NUMBER, i.phone)
							.withValue(Phone.TYPE, i.phoneType)
							.withValue(Phone.LABEL, i.phoneLabel)
							.build());
					AppLogger.info(TAG, "Add update phone operation. dataID:" + i.dataId + " phone:" + i.phone
							+ " type:" + i.phoneType + " label:" + i.phoneLabel);
					break;

				default:
					break;
			}
		}

		// Suspend aggregation of the contact's raw contacts
		if (operations.size() > 0) {
			// Added last, and only when other operations exist, so a call with nothing to change
			// issues no write at all.
			Builder builderSplit = ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI);
			builderSplit.withSelection(
					RawContacts.CONTACT_ID + "=?",
					new String[] { String.valueOf(contactId) });
			builderSplit.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED);
			operations.add(builderSplit.build());
		}

		try {
			boolean ret = false;
			if (operations.size() > 0) {
				ContentProviderResult[] result = context.getContentResolver().applyBatch(
						ContactsContract.AUTHORITY,
						operations);
				// An empty result array counts as failure, as does any exception from applyBatch.
				ret = !(result == null || result.length == 0);
			} else {
				ret = true; // no operation means success
			}
			return ret;

		} catch (Exception ex) {
			AppLogger.error(TAG, "Exception encountered while inserting contact: " + ex);
			return false;
		}
	}

	/** Same as createContact. */
	public static boolean createPhoneContact(Context context, ContactProfile profile, byte[] photoData) {
		return createContact(context, profile, photoData);
	}

	/** Same as updateContact. */
	public static boolean updatePhoneContact(Context context, ContactProfile profile, byte[] photoData) {
		return updateContact(context, profile, photoData);
	}

	/** The contact's current id in the phone book (same as resolveContactId). */
	public static long getPhoneContactId(Context context, long contactId, String lookupKey) {
		return resolveContactId(context, contactId, lookupKey);
	}

	/**
	 * Inserts a new raw contact and its data rows in one batch and returns whether the batch
	 * produced results. The raw contact insert must stay at index 0: the name, organization, phone
	 * and photo inserts take their RAW_CONTACT_ID from result 0 through withValueBackReference.
	 * Returns false for a null profile or any exception.
	 */
	public static boolean createContact(Context context, ContactProfile profile, byte[] photoData) {
		Builder builder = null;
		if (profile == null) {
			return false;
		}

		List<PinyinContact> phones = profile.getDataItems();

		boolean ret;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// First create our RawContact
		operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// Create a Data record for the user's name
		if (profile.name != null) {
			// Only GIVEN_NAME is set here, unlike putStructuredName, which also sets DISPLAY_NAME
			// and clears the other parts.
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0);
			builder.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			builder.withValue(StructuredName.GIVEN_NAME, profile.name);
			operations.add(builder.build());
		}

		// One Organization row carries nickname as COMPANY and phoneticName as TITLE. It is
		// skipped only when both are null, and a null one is left unset.
		if (profile.nickname != null || profile.phoneticName != null) {
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
			builder.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
			if (profile.nickname != null) {
				builder.withValue(Organization.COMPANY, profile.nickname);
			}
			if (profile.phoneticName != null) {
				builder.withValue(Organization.TITLE, profile.phoneticName);
			}
			operations.add(builder.build());
		}
		AppLogger.info(TAG, "Add Create Sql: name:" + profile.name + " company:" + profile.nickname
				+ " position title:" + profile.phoneticName);

		// Create Data records for the phone numbers
		for (PinyinContact i : phones) {
			// Each item becomes one phone row. A profile with no items still creates the raw
			// contact, with only name or organization rows.
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, i.phone)
					.withValue(Phone.TYPE, i.phoneType)
					.withValue(Phone.LABEL, i.phoneLabel);
			operations.add(builder.build());
			AppLogger.info(TAG, "Excute Create Sql:  dataID:" + i.dataId + " row_contact_id:" + i.contactId
					+ " phone:" + i.phone + " type:" + i.phoneType + " label:" + i.phoneLabel);
		}

		if (photoData != null) {
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(Photo.RAW_CONTACT_ID, 0);
			builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			builder.withValue(Photo.PHOTO, photoData);
			operations.add(builder.build());
		}

		if (builder != null) {
			builder.withYieldAllowed(true);
		}
		try {
			ContentProviderResult[] result = context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY,
					operations);
			ret = !(result == null || result.length == 0);
		} catch (Exception ex) {
			AppLogger.error(TAG, "Exception encountered while inserting contact: " + ex);
			ret = false;
		}
		return ret;
	}

	/**
	 * Deletes every raw contact linked under linkGroupID by PhonebookAggregator, but only after
	 * checkContactVersions confirms that their ids and versions still match. True means at least
	 * one row was deleted.
	 */
	public static boolean deleteContacts(Context context, int linkGroupID) {
		boolean ret = false;

		PhonebookAggregator pa = PhonebookAggregator.getInstance(context);
		// Each pair holds a raw contact id first and the version recorded for it second.
		List<Pair<Integer, Integer>> linkedAndVersion = pa.getLinkedRawContacts(linkGroupID);
		if (linkedAndVersion != null) {
			if (checkContactVersions(context, linkedAndVersion)) {
				String[] ids = new String[linkedAndVersion.size()];
				Iterator<Pair<Integer, Integer>> it = linkedAndVersion.iterator();
				int k = 0;
				while (it.hasNext()) {
					Pair<Integer, Integer> pair = it.next();
					ids[k] = String.valueOf(pair.first);
					++k;
				}

				// One ? per raw id, bound to ids, so the delete removes only those raw contacts.
				String selection = RawContacts._ID + " in (" + makePlaceholders(linkedAndVersion.size()) + ")";
				int rows = 0;
				try {
					rows = context.getContentResolver().delete(RawContacts.CONTENT_URI, selection, ids);
				} catch (Exception ex) {
					AppLogger.warnWithThrowable(TAG, "delete raw contacts failed", ex);
				}

				// A delete that throws leaves rows at 0, so the method reports false.
				ret = (rows > 0);
			} else {
				AppLogger
						.error(TAG, "Delete contact failed. Contacts may be changed because of an async or aggregation.");
			}

		}

		return ret;
	}

	/**
	 * Confirms that the raw contacts listed as (id, version) still exist with exactly those
	 * versions. Rows are read in ascending _id order and compared position by position with the
	 * list after it is sorted with PairComparator, so the check depends on that comparator
	 * producing the same order. The caller's list is sorted in place. Example: the list
	 * (5,2),(7,3) against rows (5,2),(7,4) fails at id 7.
	 */
	public static boolean checkContactVersions(Context context, List<Pair<Integer, Integer>> linkedAndVersion) {
		boolean ret = false;
		if (linkedAndVersion == null || linkedAndVersion.isEmpty()) {
			return false;
		}

		String[] ids = new String[linkedAndVersion.size()];
		Iterator<Pair<Integer, Integer>> it = linkedAndVersion.iterator();
		int k = 0;
		while (it.hasNext()) {
			Pair<Integer, Integer> pair = it.next();
			ids[k] = String.valueOf(pair.first);
			++k;
		}
		String selection = RawContacts._ID + " in (" + makePlaceholders(linkedAndVersion.size()) + ")";
		Cursor rawContactCursor = null;

		try {
			rawContactCursor = context.getContentResolver().query(
					RawContacts.CONTENT_URI,
					new String[] {
							RawContacts._ID,
							RawContacts.VERSION
					},
					selection,
					ids, " _id asc");
			// A null cursor or a failed query counts as a mismatch.
			if (rawContactCursor == null) {
				return false;
			}
		} catch (Exception ex) {
			AppLogger.warnWithThrowable(TAG, "read raw contact failed", ex);
			return false;
		}

		Collections.sort(linkedAndVersion, new PairComparator());
		int i = 0;
		while (rawContactCursor.moveToNext()) {
			int id = rawContactCursor.getInt(0);
			int version = rawContactCursor.getInt(1);
			// More rows than listed entries fails the check.
			if (i >= linkedAndVersion.size()) {
				rawContactCursor.close();
				return false;
			}
			Pair<Integer, Integer> testing = linkedAndVersion.get(i);
			if (id != testing.first || version != testing.second) {
				rawContactCursor.close();
				return false;
			}
			++i;
		}

		rawContactCursor.close();
		rawContactCursor = null;

		// Fewer rows than entries, for example when a listed raw contact no longer exists, leaves
		// i short and gives false.
		if (i == linkedAndVersion.size()) {
			// all tested
			ret = true;
		}

		return ret;
	}

	/**
	 * 注意：接口为同步调用
	 */
	public static String getLookupKeyByName(Context context, String name) {
		// Returns the LOOKUP_KEY of the first contact whose display name equals name. Returns an
		// empty string when none matches or the query throws.
		Cursor cursor = null;
		String lookup = "";
		try {
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
					new String[] { Contacts.LOOKUP_KEY },
					Contacts.DISPLAY_NAME + " = ? ", new String[] { name }, null);
			if (cursor != null && cursor.moveToFirst()) {
				// "lookup" is the column name behind Contacts.LOOKUP_KEY, the only projected
				// column.
				lookup = cursor.getString(cursor.getColumnIndex("lookup"));
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			lookup = "";
		}
		return lookup;
	}

	/**
	 * create a new contact for phonebook into the phone
	 */
	public static Pair<String, ContactProfile> createPhonebookContact(Context context, String name,
			ArrayList<String> phones) {
		// Every number is added as a mobile phone with an empty label.
		ContactProfile info = new ContactProfile();
		info.name = name;
		for (String phone : phones) {
			final PinyinContact pitem = new PinyinContact();
			pitem.name = name;
			pitem.phone = phone;
			pitem.phoneType = CommonDataKinds.Phone.TYPE_MOBILE;
			pitem.phoneLabel = "";
			info.addDataItem(pitem);
		}
		Pair<String, ContactProfile> pair = null;
		// The lookup key is fetched by display name after creation, so it comes from the first
		// contact carrying that name. Returns null when creation fails.
		if (createContact(context, info, null)) {
			final String lookup = getLookupKeyByName(context, info.name);
			pair = new Pair<String, ContactProfile>(lookup, info);
		}
		return pair;
	}

	/**
	 * Returns (raw contact id, lookup key) for each StructuredName data row whose DATA1, the
	 * structured display name, equals name exactly, sorted by _id. Exceptions are logged and
	 * rethrown, so savePhonebookContact can tell a failed search from no match.
	 */
	private static List<Pair<Long, String>> getRawContactsByName(Context context, String name)
			throws Exception {
		try {
			Cursor cursor = context.getContentResolver().query(
					Data.CONTENT_URI,
					new String[] {
							ContactsContract.Data.RAW_CONTACT_ID,
							Data.LOOKUP_KEY },
					ContactsContract.Data.DATA1 + " = ? and "
							+ ContactsContract.Data.MIMETYPE
							+ " = ? ",
					new String[] { name,
							StructuredName.CONTENT_ITEM_TYPE },
					ContactsContract.RawContacts._ID);
			List<Pair<Long, String>> rawContactPair = new ArrayList<Pair<Long, String>>();
			if (cursor != null) {
				rawContactPair = new ArrayList<Pair<Long, String>>();
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					String lookup = cursor.getString(1);
					rawContactPair.add(new Pair<Long, String>(id, lookup));
				}
				cursor.close();
				cursor = null;
			}
			return rawContactPair;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(TAG, "getRawContactsByName", e);
			throw e;
		}
	}

	/**
	 * Finds non-deleted raw contacts whose primary display name contains name; each pair's second
	 * element is that display name, not a lookup key. Because name goes inside a LIKE pattern, %
	 * and _ in it act as wildcards. Exceptions are logged and rethrown.
	 */
	public static List<Pair<Long, String>> searchRawContactsByName(Context context, String name)
			throws Exception {
		try {
			Cursor cursor = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI,
					new String[] {
							ContactsContract.RawContacts._ID,
							ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY },
					ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " LIKE ? and "
							+ ContactsContract.RawContacts.DELETED + " <> '1'",
					new String[] { "%" + name + "%" },
					ContactsContract.RawContacts._ID);
			List<Pair<Long, String>> rawContactPair = new ArrayList<Pair<Long, String>>();
			if (cursor != null) {
				rawContactPair = new ArrayList<Pair<Long, String>>();
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					String lookup = cursor.getString(1);
					rawContactPair.add(new Pair<Long, String>(id, lookup));
				}
				cursor.close();
				cursor = null;
			}
			return rawContactPair;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(TAG, "getRawContactsByName", e);
			throw e;
		}
	}

	/**
	 * If a raw contact already has this exact structured name, its phone rows are replaced by the
	 * given numbers; otherwise a new contact is created when there are numbers. Returns (lookup
	 * key, profile of the saved numbers). Returns null when the search throws, when the name is
	 * new and phones is empty, or when the batch throws.
	 */
	public static Pair<String, ContactProfile> savePhonebookContact(Context context, String name,
			ArrayList<String> phones) {
		List<Pair<Long, String>> rawContactPair = null;
		try {
			// A failed search aborts instead of continuing, because continuing with no match would
			// create another contact with the same name.
			rawContactPair = getRawContactsByName(context, name);
		} catch (Exception e) {
			AppLogger
					.errorWithThrowable(TAG, "exception with getRawContactsByName. cancel savePhonebookContact to avoid create too many contact with the same.", e);
			return null;
		}

		long contactId = -1;
		String lookUpKey = "";
		if (rawContactPair != null && rawContactPair.size() > 0) {
			// The first match supplies both the raw contact id that receives the numbers and the
			// lookup key that is returned.
			contactId = rawContactPair.get(0).first;
			lookUpKey = rawContactPair.get(0).second;
		}
		boolean nameIsInPhonebook = contactId != -1;
		if (!nameIsInPhonebook) {
			if (!phones.isEmpty()) {
				final Pair<String, ContactProfile> createContact = createPhonebookContact(context, name, phones);
				return createContact;
			}
		} else if (rawContactPair != null && contactId != -1) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			StringBuilder whereId = new StringBuilder();
			whereId.append("(");
			// Builds a quoted-literal IN list of at most 999 raw ids from the matches, so phone
			// rows of every same-named raw contact are removed, not just the first one's. Matches
			// 4, 9 and 12 give "('4','9','12')".
			int index = 0;
			for (Pair<Long, String> rawIdPair : rawContactPair) {
				if (index >= 999) {
					break;
				}
				whereId.append("'").append(rawIdPair.first).append("'");
				if (index < rawContactPair.size() - 1) {
					whereId.append(",");
				}
				index++;
			}
			whereId.append(")");
			// delete phone numbers of these raw contacts in contact data table
			String where = Phone.RAW_CONTACT_ID + " in " + whereId.toString() + " and " +
					Data.MIMETYPE + " = ?";
			// The delete is queued before the inserts, so within the batch it cannot remove the
			// new numbers.
			ContentProviderOperation op = ContentProviderOperation.newDelete(Data.CONTENT_URI)
					.withSelection(where, new String[] { Phone.CONTENT_ITEM_TYPE })
					.build();
			operations.add(op);
			// append all phone numbers to this data
			ContactProfile info = new ContactProfile();
			info.name = name;
			for (String phone : phones) {
				// New rows go only to the first raw contact, each typed as mobile, and the
				// returned profile lists the same numbers.
				final ContentProviderOperation append = ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValue(Phone.RAW_CONTACT_ID, contactId)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
						.withValue(Phone.NUMBER, phone)
						.build();
				operations.add(append);

				final PinyinContact pitem = new PinyinContact();
				pitem.name = name;
				pitem.phone = phone;
				pitem.phoneType = CommonDataKinds.Phone.TYPE_MOBILE;
				info.addDataItem(pitem);
			}
			try {
				ContentProviderResult[] result = context.getContentResolver().applyBatch(
						ContactsContract.AUTHORITY,
						operations);
				// An empty result is only logged, and the pair is still returned.
				if (result == null || result.length == 0) {
					AppLogger.error(TAG, "savePhonebookContact# applyBatch to update phones failed.");
				}
			} catch (Exception e) {
				AppLogger.warnWithThrowable(TAG, "savePhonebookContact#", e);
				return null;
			}
			return new Pair<String, ContactProfile>(lookUpKey, info);
		} else {
			AppLogger.info(TAG, "savePhonebookContact# canceled update contact phone numbers");
		}
		return null;
	}

	/**
	 * 手机联系人的 starred 信息同步到子通量表中
	 */
	public static void syncAllContactStarred(Context context, SQLiteDatabase database) {
		// Copies each phone book contact's STARRED value into the sub_phonebook rows with the same
		// contact_id. All contacts are read and the cursor is closed before any write, and the
		// updates then run in one transaction on database.
		if (context == null) {
			return;
		}
		final String[] projection = {
				Contacts._ID,
				Contacts.STARRED
		};
		try {
			Cursor contactCursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, null, null,
					null);
			if (contactCursor != null) {
				ArrayList<Pair<Long, Integer>> contactStarredList = new ArrayList<Pair<Long, Integer>>();
				while (contactCursor.moveToNext()) {
					final long contactId = contactCursor.getLong(contactCursor.getColumnIndex(Contacts._ID));
					final int starred = contactCursor.getInt(contactCursor.getColumnIndex(Contacts.STARRED));
					contactStarredList.add(new Pair<Long, Integer>(contactId, starred));
				}
				contactCursor.close();
				try {
					// Compiled once and rebound for each pair; index 2 is the contact id, matching
					// WHERE contact_id=?. Contacts with no sub_phonebook row update nothing.
					SQLiteStatement updateStarredStatement = database
							.compileStatement("UPDATE sub_phonebook SET starred=? WHERE contact_id=?");
					database.beginTransaction();
					for (Pair<Long, Integer> pair : contactStarredList) {
						updateStarredStatement.bindLong(1, pair.second);
						updateStarredStatement.bindLong(2, pair.first);
						updateStarredStatement.execute();
					}
					// Marked successful only after every update has run, so an exception midway
					// makes endTransaction roll all of them back.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.errorWithThrowable(TAG, "syncAllContactStarred failed", e);
				} finally {
					// Wrapped so a failure in endTransaction is logged instead of escaping the
					// finally block.
					try {
						database.endTransaction();
					} catch (Exception e) {
						AppLogger.errorWithThrowable(TAG, "syncAllContactStarred failed", e);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}
}
