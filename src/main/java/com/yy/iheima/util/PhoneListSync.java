/*
 * Keeps the official hotline numbers in the device phonebook under raw contacts found by the name
 * 微会专线, with new ones named 微会专线 plus a counter and filled up to a page size of phone rows.
 * syncOfficialPhones deletes any 微会电话 contacts, then reconciles the 微会专线 rows with a full list:
 * matching rows stay, unmatched rows are overwritten with new numbers or deleted, and leftover
 * numbers go into contacts with room or into new ones. addOfficialPhones only adds numbers absent
 * under both names, using the page size syncOfficialPhones stored in AppPreferences. Both record
 * numbers in CallBlockPrefs, which isOfficialContact consults when the phonebook has no match.
 */
package com.yy.iheima.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.CallBlockPrefs;
import com.yy.iheima.stats.UsagePrefs;

import com.yy.sdk.util.BaseLogger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneListSync {

	/**
	 * One phone data row read from an official raw contact; dataId is the row id used to update or
	 * delete it, and addOfficialPhones fills only rawContactId and phone.
	 */
	static class PhoneRecord {
		long rawContactId;
		long dataId;
		String phone;
		int action;//delete:0 nochange:1 update:2
	}
	
	/**
	 * Makes the 微会专线 contacts hold exactly the given numbers, reusing existing phone rows before
	 * inserting new ones. phones is edited in place, so it must be a mutable list; a failed 微会专线
	 * lookup, or a third time of finding no such contacts, returns early without touching the
	 * stored list.
	 */
	public static void syncOfficialPhones(Context ctx, List<String> phones, int pageSize) {
		BaseLogger.info("WeihuiOfficialLineHelper", "save official phones number=" + phones.size() + ", page size=" + pageSize);

		Pair<Long, String> pair = null;

		// A valid page size is stored for later addOfficialPhones calls; a value below 1 uses 100
		// for this call only and leaves the stored value as it was.
		if (pageSize < 1)
			pageSize = 100;
		else
			AppPreferences.setAppStatusLong(ctx, "WEIHUI_OFFICIAL_LINE_PAGE_SIZE", pageSize);

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// How many times the official line contacts were found missing; stop re-creating them at the third time.
		long mark = AppPreferences.getAppStatusTimeAndMark(ctx, "WEIHUI_OFFICIAL_LINE_DEL_TIMES", false);

		List<Pair<Long, String>> rawList = null;
		String name = "微会电话";
		// Every raw contact named 微会电话 is queued for deletion; a failed lookup only skips this
		// cleanup and the sync goes on.
		try {
			rawList = PhoneContacts.searchRawContactsByName(ctx, name);
			if (rawList != null && rawList.size() > 0) {
				for (Pair<Long, String> tmpPair : rawList) {
					BaseLogger.debug("WeihuiOfficialLineHelper",
							"saveWeiHuiOfficialLine2Phonebook delete YYMEET_HOTLINE_NAME . contact = "
									+ tmpPair.first + "  " + tmpPair.second);
					operations.add(ContentProviderOperation
							.newDelete(
									Uri.withAppendedPath(
											ContactsContract.RawContacts.CONTENT_URI,
											String.valueOf(tmpPair.first)
									))
							.withYieldAllowed(true).build()
					);
				}
			}
		} catch (Exception e) {
			BaseLogger.warn("WeihuiOfficialLineHelper", "exception with saveWeiHuiOfficialLine2Phonebook. " + "err=" + e.getMessage());
		}

		// Clean YYMeet via batch delete.
		if (!operations.isEmpty()) {
			// needDeleteDetail turns true when the batch throws or removes nothing, e.g. two
			// queued deletes each reporting count 0 give a total of 0; a partial delete is only
			// logged.
			boolean needDeleteDetail = false;
			ContentProviderResult[] results = null;
			try {
				results = ctx.getContentResolver().applyBatch("com.android.contacts", operations);
				int totalDeleteCount = 0;
				for (ContentProviderResult result: results) {
					totalDeleteCount += result.count;
				}
				if (totalDeleteCount != operations.size()) {
					BaseLogger.warn("WeihuiOfficialLineHelper", "delete yymeet hotline raw contacts expected " + operations.size() + " actual " + totalDeleteCount);
				}
				needDeleteDetail = (0 == totalDeleteCount);
			} catch (Exception e) {
				needDeleteDetail = true;
				BaseLogger.error("WeihuiOfficialLineHelper", "Exception encountered while saveWeiHuiOfficialLine2Phonebook : " + e);
			}

			// When the raw contacts themselves could not be removed, deleting their data rows by
			// raw_contact_id still takes their numbers out of the phonebook; the result of this
			// second batch is not checked.
			if (needDeleteDetail) {
				// Fall back to raw contact data deletion.
				operations.clear();
				if (rawList != null && rawList.size() > 0) {
					for (Pair<Long, String> tmpPair : rawList) {
						operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
								.withSelection("raw_contact_id=?", new String[]{String.valueOf(tmpPair.first)})
								.withYieldAllowed(true).build());
					}
				}

				try {
					results = ctx.getContentResolver().applyBatch("com.android.contacts", operations);
				} catch (Exception e) {
					BaseLogger.warnWithThrowable("WeihuiOfficialLineHelper", "delete yymeet hotline data failed", e);
				}
			}
		}

		String relateName = "微会专线";
		// Unlike the cleanup above, a failure here aborts the whole sync, as the log says, so that
		// unseen existing contacts are not duplicated by new ones.
		try {
			rawList = PhoneContacts.searchRawContactsByName(ctx, relateName);
		} catch (Exception e) {
			BaseLogger.warn("WeihuiOfficialLineHelper", "exception with getRawContactsByName. " +
					"cancel savePhonebookContact to avoid create too many contact with the same.");
			return;
		}

		List<PhoneRecord> existedList = new ArrayList<PhoneRecord>();
		if (rawList != null && rawList.size() > 0) {
			// Finding contacts raises a zero counter to 1 but never resets it, so earlier misses
			// keep counting toward the limit.
			if (mark == 0) {
				mark = 1;
			}
			for (int i = 0; i < rawList.size(); i++) {
				pair = rawList.get(i);
				Uri uri = ContactsContract.RawContacts.CONTENT_URI;
				uri = ContentUris.withAppendedId(uri, pair.first);
				uri = Uri.withAppendedPath(uri,
						ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY);

				try {
					String[] projection = new String[] { ContactsContract.RawContacts.Entity.DATA_ID, ContactsContract.Data.DATA1, };
					Cursor c = ctx
							.getContentResolver()
							.query(uri,
									projection,
									ContactsContract.Contacts.Data.MIMETYPE
											+ "=?",
									new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
									null);

					if (c != null) {
						while (c.moveToNext()) {
							PhoneRecord entry = new PhoneRecord();
							entry.rawContactId = pair.first;
							entry.dataId = c.getLong(0);
							entry.phone = c.getString(1);
							// A null number becomes an empty string so the compareTo calls in the
							// sorts and merges below never meet null.
							if (entry.phone == null)
								entry.phone = "";
							// Every row starts at 0 and survives only if the matching or reuse
							// passes below change it.
							entry.action = 0;

							existedList.add(entry);
						}
						c.close();
					}
				} catch (Exception e) {
					// A raw contact whose query throws contributes no rows, so its numbers are
					// treated as absent.
					BaseLogger.warnWithThrowable("WeihuiOfficialLineHelper", "get raw contact data id failed", e);
				}
			}
		} else {
			BaseLogger.debug("WeihuiOfficialLineHelper", "saveWeiHuiOfficialLine2Phonebook 2.");
			// No contacts found counts as one more miss: a first sync moves 0 to 1 and creates
			// them, a sync after they were deleted moves 1 to 2 and recreates them, and the next
			// deletion reaches 3, reports the event once and returns; later calls keep raising,
			// saving and returning.
			mark++;
			if (mark >= 3) {
				if (mark == 3)
					HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "WeihuiOfficialLineDeleteOverTwice", null);
				AppPreferences.setAppStatusLong(ctx, "WEIHUI_OFFICIAL_LINE_DEL_TIMES", mark);
				return;
			}
		}

		AppPreferences.setAppStatusLong(ctx, "WEIHUI_OFFICIAL_LINE_DEL_TIMES", mark);

		BaseLogger.info("WeihuiOfficialLineHelper", "existed official phones size=" + existedList.size());
		// The merge below needs existing rows sorted by phone in the same order as the requested
		// numbers.
		Collections.sort(existedList, new PhoneEntryComparator());
		int pos1 = 0;
		for (pos1 = 0; pos1 < phones.size();) {
			if (TextUtils.isEmpty(phones.get(pos1))) {
				phones.remove(pos1);
			} else {
				++pos1;
			}
		}

		// After sorting, duplicates are adjacent and the extra copies are dropped, e.g. [a, a, b]
		// becomes [a, b].
		Collections.sort(phones, new TextComparator());
		for (pos1 = 0; pos1 < phones.size() - 1;) {
			if (phones.get(pos1).equals(phones.get(pos1 + 1))) {
				phones.remove(pos1 + 1);
			} else {
				++pos1;
			}
		}
				
		BaseLogger.info("WeihuiOfficialLineHelper", "after filter to add phone size " + phones.size());
		
		pos1 = 0;	
		// Copied before matched numbers are removed from phones, so this holds the whole requested
		// set for CallBlockPrefs at the end.
		List<String> officialPhones = new ArrayList<String>(phones);
		// Sorted merge: pos2 skips existing numbers smaller than cur; on an equal number the row
		// is kept (action 1) and the number leaves phones, so pos1 already points at the next one.
		// E.g. phones [1, 3, 5] and existing [3, 4] end as phones [1, 5] with row 4 still at 0. A
		// duplicate existing row is skipped and stays at 0, so it gets reused or deleted.
		for (int pos2 = 0; pos1 < phones.size() && pos2 < existedList.size(); ) {

			String cur = phones.get(pos1);

			while (pos2 < existedList.size() && existedList.get(pos2).phone.compareTo(cur) < 0)
				++pos2;

			if (pos2 < existedList.size() && existedList.get(pos2).phone.equals(cur)) {
				existedList.get(pos2).action = 1;
				phones.remove(pos1);
				++pos2;
			} else {
				++pos1;
			}
		}
		
		// Re-sorted by raw contact so unmatched rows are reused one contact at a time, in
		// ascending raw contact id.
		Collections.sort(existedList, new RawContactComparator());
		BaseLogger.info("WeihuiOfficialLineHelper", "to add phone size " + phones.size());
		
		pos1 = 0;
		// Each remaining number overwrites the next row still at 0 (action 2), always taken from
		// the front of phones; with 2 numbers and 3 unmatched rows, two rows are rewritten and the
		// third stays for deletion. Numbers left once no such row remains are inserted later.
		for (int pos2 = 0; pos1 < phones.size(); ) {
			while (pos2 < existedList.size() && existedList.get(pos2).action != 0)
				++pos2;
			
			if (pos2 >= existedList.size()) {
				break;
			} else {
				existedList.get(pos2).action = 2;
				existedList.get(pos2).phone = phones.get(0);
				phones.remove(0);
			}
		}
			
		List<PhoneRecord> toDeletePhones = new ArrayList<PhoneRecord>();
		List<PhoneRecord> toUpdatePhones = new ArrayList<PhoneRecord>();
		
		// Counts surviving rows (kept or rewritten) per raw contact; a contact whose rows are all
		// deleted stays in the set with 0 and can be filled again, while a raw contact with no
		// phone rows never enters the set.
		LongSparseArray<Integer> rawContactIdSet = new LongSparseArray<Integer>();
		for (int i = 0; i < existedList.size(); ++i) {
			long rawId = existedList.get(i).rawContactId;
			if (rawContactIdSet.indexOfKey(rawId) < 0) {
				rawContactIdSet.put(rawId, 0);
			}
			if (existedList.get(i).action == 0) {
				toDeletePhones.add(existedList.get(i));
			} else {
				rawContactIdSet.put(rawId, rawContactIdSet.get(rawId) + 1);
				if (existedList.get(i).action == 2) {
					toUpdatePhones.add(existedList.get(i));
				}
			}
		}
		
		BaseLogger.info("WeihuiOfficialLineHelper", "toDeletePhones " + toDeletePhones.size()
				+ " toUpdatePhones " + toUpdatePhones.size()
				+ " toAddPhones " + phones.size());

		if (!toDeletePhones.isEmpty()) {
			long dids[] = new long[toDeletePhones.size()];
			for (int i = 0; i < toDeletePhones.size(); ++i) {
				dids[i] = toDeletePhones.get(i).dataId;
			}
			
			// Rows still at 0 are deleted by data id through FgWorkService, with an empty second
			// array.
			FgWorkService.deleteContactData(ctx, dids, new long[0]);
		}

		if (!toUpdatePhones.isEmpty()) {
			operations.clear();
			for (PhoneRecord e : toUpdatePhones) {
				operations.add(ContentProviderOperation
						.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection("_id=?",
								new String[] { String.valueOf(e.dataId) })
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
								e.phone).withYieldAllowed(true).build());
			}

			try {
				ContentProviderResult[] results = ctx
						.getContentResolver()
						.applyBatch(
								ContactsContract.AUTHORITY,
								operations);

				int affectedRows = 0;
				for (ContentProviderResult r : results) {
					affectedRows += r.count;
				}

				if (affectedRows != operations.size()) {
					BaseLogger.warn("WeihuiOfficialLineHelper",
							"update data expect " + operations.size() + " actual " + affectedRows);
				}
			} catch (Exception e) {
				BaseLogger.warnWithThrowable("WeihuiOfficialLineHelper", "delete data failed", e);
			}
		}
		
		if (!phones.isEmpty()) {
			// New contacts are numbered after those already counted, e.g. two counted contacts
			// make the first new one 微会专线3.
			int nameSuffix = rawContactIdSet.size() + 1;
			// Each existing raw contact is filled at most once, in order.
			int setIndex = 0;
			pos1 = 0;
			// Each pass takes the next counted contact with fewer than pageSize rows and gives it
			// pageSize minus its count, or else a new contact gets up to pageSize numbers. E.g.
			// pageSize 100, contacts holding 98 and 100 rows, and 5 numbers: 2 go to the first,
			// the full one is skipped, and 3 go to a new contact.
			while (true) {
				int k = 0;
				long demoRawContactId = 0;
				for (; setIndex < rawContactIdSet.size(); ++setIndex) {
					if (rawContactIdSet.valueAt(setIndex) < pageSize) {
						k = pageSize - rawContactIdSet.valueAt(setIndex);
						demoRawContactId = rawContactIdSet.keyAt(setIndex);
						++setIndex;
						break;
					}
				}
				
				int pos2 = pos1;
				if (demoRawContactId != 0) {
					pos1 = pos2 + k;
				} else {
					pos1 = pos2 + pageSize;
				}
				
				if (pos1 > phones.size()) {
					pos1 = phones.size();
				}

				ArrayList<String> phoneList = new ArrayList<String>();
				for ( ; pos2 < pos1; ++pos2) {
					String phone = phones.get(pos2);
					if (!TextUtils.isEmpty(phone)) {
						phoneList.add(phone);
					}
				}
				
				if (demoRawContactId != 0) {
					addPhonesToRawContact(ctx, demoRawContactId, phoneList);
				} else {
					createOfficialContact(ctx, "微会专线" + nameSuffix, phoneList);
					++nameSuffix;
				}
				
				if (pos1 >= phones.size())
					break;
			}
		}

		// Stores the whole requested list, without empty or duplicate numbers.
		CallBlockPrefs.saveOfficialPhones(officialPhones);
		BaseLogger.info("WeihuiOfficialLineHelper", "save official phones finish");
	}

	/**
	 * Phonebook match wins: when lookupContactByPhone returns a pair, the number is official only
	 * if the pair's second value contains either official name; with no match, the list saved in
	 * CallBlockPrefs decides.
	 */
	public static boolean isOfficialContact(final Context ctx, final String phone) {
		Pair<String, String> ret = PhoneContacts.lookupContactByPhone(ctx, phone);
		if (null == ret) {
			return CallBlockPrefs.isOfficialPhone(phone);
		} else {
			return ret.second != null &&
					(ret.second.contains("微会专线")
							|| ret.second.contains("微会电话"));
		}
	}
	
	/**
	 * Adds numbers without deleting any: numbers already under 微会专线 or 微会电话 are skipped, and the
	 * rest fill 微会专线 contacts up to the stored page size before new ones are created. phones is
	 * edited in place and ends as the numbers sent for insertion, which are appended to
	 * CallBlockPrefs.
	 */
	public static void addOfficialPhones(Context ctx, List<String> phones) {
		List<Pair<Long, String>> rawList = null;
		List<PhoneRecord> existedList = null;
		
		List<List<Pair<Long, String>>> relateRawList = null;
		LongSparseArray<Integer> rawContactIdSet = null;
		
		BaseLogger.info("WeihuiOfficialLineHelper", "add official phones number=" + phones.size());

		int i, j, k;
		for (i = 0; i < phones.size();) {
			if (TextUtils.isEmpty(phones.get(i))) {
				phones.remove(i);
			} else {
				++i;
			}
		}

		Collections.sort(phones, new StringComparator());
		for (i = 0; i < phones.size() - 1;) {
			if (phones.get(i).equals(phones.get(i + 1))) {
				phones.remove(i + 1);
			} else {
				++i;
			}
		}
		
		BaseLogger.info("WeihuiOfficialLineHelper", "after filter to add phone size " + phones.size());
		
		if (!phones.isEmpty()) {			
			relateRawList = new ArrayList<List<Pair<Long, String>>>();
			try {
				// A failed 微会专线 lookup aborts, as in syncOfficialPhones, so unseen contacts are
				// not duplicated.
				rawList = PhoneContacts.searchRawContactsByName(ctx, "微会专线");
			} catch (Exception e) {
				BaseLogger.warn("WeihuiOfficialLineHelper", "exception with getRawContactsByName. cancel addPhonebookContact to avoid create too many contact with the same.");
				return;
			}
			// Only the official line contacts count towards the page size.
			List<Pair<Long, String>> lineRawList = rawList;
			if (rawList != null && rawList.size() > 0) {
				relateRawList.add(rawList);
			} else {
				BaseLogger.debug("WeihuiOfficialLineHelper", "addWeiHuiOfficialLine2Phonebook 1.");
			}

			try {
				// A failed 微会电话 lookup is tolerated; its numbers are then simply not treated as
				// present.
				rawList = PhoneContacts.searchRawContactsByName(ctx, "微会电话");
			} catch (Exception e) {
				rawList = null;
				BaseLogger.warn("WeihuiOfficialLineHelper", "exception with addWeiHuiOfficialLine2Phonebook. err=" + e.getMessage());
			}
			if (rawList != null && rawList.size() > 0) {
				relateRawList.add(rawList);
			} else {
				BaseLogger.debug("WeihuiOfficialLineHelper", "addWeiHuiOfficialLine2Phonebook 2.");
			}
			
			existedList = new ArrayList<PhoneRecord>();
			rawContactIdSet = new LongSparseArray<Integer>();
			for (i = 0; i < relateRawList.size(); ++i) {
				List<Pair<Long, String>> rawContacts = relateRawList.get(i);
				// Reference comparison picks out the 微会专线 list object, so only its rows are
				// counted per raw contact in rawContactIdSet.
				boolean countInSet = rawContacts == lineRawList;

				for (Pair<Long, String> pair : rawContacts) {
					Uri uri = ContactsContract.RawContacts.CONTENT_URI;
					uri = ContentUris.withAppendedId(uri, pair.first);
					uri = Uri.withAppendedPath(uri, ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY);

					Cursor c = null;
					try {
						String[] projection = new String[] { ContactsContract.Data.DATA1, };
						c = ctx.getContentResolver().query(uri, projection,
								ContactsContract.Contacts.Data.MIMETYPE + "=?",
								new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, null);

						if (c != null) {
							while (c.moveToNext()) {
								PhoneRecord entry = new PhoneRecord();
								entry.rawContactId = pair.first;
								entry.phone = c.getString(0);
								if (entry.phone == null)
									entry.phone = "";
								existedList.add(entry);

								// As in syncOfficialPhones, only raw contacts with at least one
								// phone row enter the set, which decides both their room and the
								// next name suffix.
								if (countInSet) {
									if (rawContactIdSet.indexOfKey(entry.rawContactId) < 0)
										rawContactIdSet.put(entry.rawContactId, 0);
									rawContactIdSet.put(entry.rawContactId,
											rawContactIdSet.get(entry.rawContactId) + 1);
								}
							}
						}
					} catch (Exception e) {
						BaseLogger.warnWithThrowable("WeihuiOfficialLineHelper", "get raw contact data id failed", e);
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			}			
		
			BaseLogger.info("WeihuiOfficialLineHelper", "existed phones size=" + existedList.size());
	
			// The merge relies on existedList and phones being sorted in the same order that
			// compareTo uses; matched numbers leave phones, e.g. phones [1, 2] against existing
			// [2] leaves [1].
			Collections.sort(existedList, new EntryComparator());
			i = 0;
			for (j = 0; i < phones.size() && j < existedList.size(); ) {
				String cur = phones.get(i);

				while (j < existedList.size() && existedList.get(j).phone.compareTo(cur) < 0)
					++j;
				if (j < existedList.size() && existedList.get(j).phone.equals(cur)) {
					phones.remove(i);
					++j;
				} else {
					++i;
				}
			}
		
			BaseLogger.info("WeihuiOfficialLineHelper", "to add phone size " + phones.size());
			// Reads the page size stored by syncOfficialPhones; a value below 1 falls back to 100.
			int pageSize = (int) AppPreferences.getAppStatusTimeAndMark(ctx, "WEIHUI_OFFICIAL_LINE_PAGE_SIZE", false);
			if (pageSize < 1) {
				pageSize = 100;
			}
		
			if (!phones.isEmpty()) {
				// Same filling as in syncOfficialPhones: counted contacts with room are topped up
				// in ascending raw contact id, then new 微会专线 contacts take pageSize numbers each,
				// numbered after the counted ones.
				int nameSuffix = rawContactIdSet.size() + 1;
				// Each existing raw contact is filled at most once, in order.
				for (i = 0, j = 0; ; ) {
					k = 0;
				
					long demoRawContactId = 0;
					for (; j < rawContactIdSet.size(); ++j) {
						if (rawContactIdSet.valueAt(j) < pageSize) {
							k = pageSize - rawContactIdSet.valueAt(j);
							demoRawContactId = rawContactIdSet.keyAt(j);
							++j;
							break;
						}
					}
				
					int x = i;
					if (demoRawContactId != 0) {
						i = x + k;
					} else {
						i = x + pageSize;
					}
				
					if (i > phones.size()) {
						i = phones.size();
					}

					ArrayList<String> phoneList = new ArrayList<String>();
					for ( ; x < i; ++x) {
						String phone = phones.get(x);
						if (!TextUtils.isEmpty(phone))
							phoneList.add(phone);
					}

					if (demoRawContactId != 0) {
						addPhonesToRawContact(ctx, demoRawContactId, phoneList);
					} else {
						createOfficialContact(ctx, "微会专线" + nameSuffix, phoneList);
						++nameSuffix;
					}

					if (i >= phones.size())
						break;
				}
			}

			// Only the numbers that were not already present are appended to the stored list.
			CallBlockPrefs.appendOfficialPhones(phones);
			BaseLogger.info("WeihuiOfficialLineHelper", "add official phones finish");
		}
	}
	
	/**
	 * Inserts one raw contact in a single batch: the raw contact row with null account and
	 * aggregation suspended, then name, organization and website rows and one phone row per
	 * number. Returns true when the batch yields any results; an exception is logged and gives
	 * false.
	 */
	private static boolean createOfficialContact(Context ctx, String name, ArrayList<String> phoneList) {
		ContactProfile cp = new ContactProfile();
		cp.name = name;

		for (String s : phoneList) {
			PinyinContact item = new PinyinContact();
			item.name = name;
			item.accountName = s;
			item.category = 8;
			item.label = "";
			cp.addDataItem(item);
		}

		List<PinyinContact> items = cp.getDataItems();
		boolean result = false;
		ArrayList<android.content.ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		operationList.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
						ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		
		ContentProviderOperation.Builder builder1 = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI);
		// Back reference 0 takes the id from the raw contact insert, so that insert must stay
		// first in the list.
		builder1.withValueBackReference(
				ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
		builder1.withValue(
				ContactsContract.Data.MIMETYPE,
				"vnd.android.cursor.item/name");
		builder1.withValue(
				ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, cp.name);
		operationList.add(builder1.build());
		
		ContentProviderOperation.Builder organizationBuilder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
		organizationBuilder.withValueBackReference(
				ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0);
		organizationBuilder.withValue(
				ContactsContract.Data.MIMETYPE,
				"vnd.android.cursor.item/organization");
		organizationBuilder.withValue(
				ContactsContract.CommonDataKinds.Organization.DATA, "这是微会的专线号码，请放心接听");
		operationList.add(organizationBuilder.build());
		
		ContentProviderOperation.Builder webBuilder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
		webBuilder.withValueBackReference(
				ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, 0);
		webBuilder.withValue(
				ContactsContract.Data.MIMETYPE,
				"vnd.android.cursor.item/website");
		webBuilder.withValue(
				ContactsContract.CommonDataKinds.Website.DATA, "http://www.hotline.example/");
		operationList.add(webBuilder.build());
				
		for (PinyinContact item : items) {
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.accountName)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, item.category)
					.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, item.label)
					.build());
			BaseLogger.info("WeihuiOfficialLineHelper", "Excute Create Sql: " + " dataID:" + item.contactId
					+ " " + "row_contact_id:" + item.rawId + " " + "phone:"
					+ item.accountName + " " + "type:"
					+ item.category + " " + "label:" + item.label);
		}

		ContentProviderResult[] results = null;
		try {
			results = ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
			if (results != null && 0 != results.length) {
				result = true;
				BaseLogger.warn("WeihuiOfficialLineHelper", "createPhonebookContact results.length = " + results.length);
			}
		} catch (Exception e) {
			BaseLogger.error("WeihuiOfficialLineHelper", "Exception encountered while saveWeiHuiOfficialLine2Phonebook : " + e);
		}

		return result;
	}
	
	/**
	 * Inserts one phone row per number into an existing raw contact, with TYPE 8 and an empty
	 * label as createOfficialContact writes, all in one batch. Returns true only when the batch
	 * returns at least one result; an exception is logged and gives false.
	 */
	private static boolean addPhonesToRawContact(Context ctx, long rawContactId, ArrayList<String> phoneList) {
		boolean result = false;
		ArrayList<android.content.ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		for (String phone : phoneList) {
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, 8)
					.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "")
					.build());
			BaseLogger.info("WeihuiOfficialLineHelper", "Execute Create Sql: " + "raw_contact_id:" + rawContactId + " phone:" + phone);
		}

		ContentProviderResult[] results = null;
		try {
			results = ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
			if (results != null && 0 != results.length) {
				result = true;
				BaseLogger.warn("WeihuiOfficialLineHelper", "addPhoneToRawContact results.length = " + results.length);
			}
		} catch (Exception e) {
			BaseLogger.errorWithThrowable("WeihuiOfficialLineHelper", "Exception encountered while addPhoneToRawContact", e);
		}

		return result;
	}
}
