/*
 * Caches contact rows from the sub_phonebook table in two concurrent maps, one keyed by formatted
 * phone and one by contact id. The load methods return whatever is cached at once and submit a
 * QuerySimplePhoneStructTask to TaskExecutor. That task queries the database, refreshes both maps,
 * and posts a CallbackTask to the main-thread handler, so callbacks run on the main thread.
 * SubPhonebookObserver marks the cache dirty and schedules reloadTask on the same handler.
 * QueryNameDBRunnable re-queries the cached entries and clears dirty. updateUids and queryByPhones
 * run synchronously on the caller's thread and pass the context from setContext to
 * DatabaseHelper.init.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.iheima.util.TaskExecutor;

public class PhoneBookCache {

	/**
	 * onResult gets the record, or null when no row matched, plus the tag given to the load call;
	 * PhoneBookCache invokes it on the main thread.
	 */
	public static interface Callback<T> {

		void onResult(T result, String tag);
	}
	private static PhoneBookCache instance;
	/**
	 * Guards only the creation step in getInstance.
	 */
	private static byte[] LOCK = new byte[0];
	/**
	 * Keyed by the format_phone column; written from background tasks and read from any thread,
	 * which is why it is a ConcurrentHashMap.
	 */
	private Map<String, ContactRecord> contactsByPhone;
	/**
	 * Keyed by contact_id; a contact with several numbers keeps only the record of the last row
	 * read for it.
	 */
	private Map<Long, ContactRecord> contactsById;
	private Context context;
	/**
	 * Runs on the main looper, so reloadTask and every CallbackTask execute on the main thread.
	 */
	private Handler handler;
	private ContentObserver observer;
	private Runnable reloadTask;
	QueryNameDBRunnable queryRunnable;
	/**
	 * Starts true and is set true again by the observer; only QueryNameDBRunnable sets it false,
	 * and volatile makes that write visible across threads.
	 */
	volatile boolean dirty;
	/**
	 * The query ends with "format_phone in", so callers must append a parenthesized list; only
	 * rows whose raw_contact_id equals linked_raw_contact_id match.
	 */
	private final String baseQuery;

	private PhoneBookCache() {
		this.contactsByPhone = new ConcurrentHashMap<String, ContactRecord>();
		this.contactsById = new ConcurrentHashMap<Long, ContactRecord>();
		this.handler = new Handler(Looper.getMainLooper());
		this.dirty = true;
		this.observer = new SubPhonebookObserver(this, this.handler);
		this.reloadTask = new ReloadTask(this);

		baseQuery = "SELECT data_id ,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type," + "company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE " + "raw_contact_id = "
				+ "linked_raw_contact_id AND format_phone in";
	}

	public static PhoneBookCache getInstance() {
		// The unlocked first check skips locking once the instance exists; the second check inside
		// the lock stops two threads from both creating one.
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new PhoneBookCache();
				}
			}
		}
		return instance;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	void scheduleReload() {
		// Removing the pending run first debounces bursts: changes at 0 ms and 300 ms produce a
		// single reload at about 800 ms.
		this.handler.removeCallbacks(this.reloadTask);
		this.handler.postDelayed(this.reloadTask, 500L);
	}
	/**
	 * Reads only the cache and never queries the database; returns null for a null or empty phone,
	 * or for a key not cached.
	 */
	public ContactRecord getCachedByPhone(String phone) {
		ContactRecord result = null;
		if (!TextUtils.isEmpty(phone)) {
			result = this.contactsByPhone.get(phone);
		}
		return result;
	}

	public ContactRecord loadByPhone(String phone, Callback<ContactRecord> callback) {
		return loadByPhoneWithTag(phone, callback, null);
	}

	/**
	 * The returned value may be null or stale; the fresh result arrives later through the
	 * callback. An empty phone returns null and never calls back. The phone must be in
	 * format_phone form, because the task matches that column exactly.
	 */
	public ContactRecord loadByPhoneWithTag(String phone, Callback<ContactRecord> callback, String tag) {
		ContactRecord result = null;
		if (!TextUtils.isEmpty(phone)) {
			result = this.contactsByPhone.get(phone);
			TaskExecutor.getInstance().execute(new QuerySimplePhoneStructTask(this.context, phone, callback, tag));
		}

		return result;
	}


	public ContactRecord loadById(Long contactid, Callback<ContactRecord> callback) {
		return loadByIdWithTag(contactid, callback, null);
	}

	public ContactRecord loadByIdWithTag(Long contactid, Callback<ContactRecord> callback, String tag) {
		ContactRecord result = null;
		// contactid must be non-null; ids 0 and -1 are treated as no contact, so they return null
		// and never call back.
		if (contactid.longValue() != 0L && contactid.longValue() != -1L) {
			result = this.contactsById.get(contactid);
			TaskExecutor.getInstance().execute(new QuerySimplePhoneStructTask(this.context, contactid, callback, tag));
		}
		return result;
	}

	/**
	 * Reads only the cursor's current row, so the caller must position the cursor first. Columns
	 * are looked up by name, so their order in the SELECT does not matter. Returns null for a null
	 * or empty cursor, a blank phone, or any exception while reading, which is logged.
	 */
	private static ContactRecord readContact(Cursor cursor) {
		ContactRecord result = null;
		if (cursor != null && cursor.getCount() > 0) {
			try {

				int dataId = cursor.getColumnIndex("data_id");
				int rawContactIdIndex = cursor.getColumnIndex("raw_contact_id");
				int contactIdIndex = cursor.getColumnIndex("contact_id");
				int indexFormatName = cursor.getColumnIndex("name");
				int indexPinYin = cursor.getColumnIndex("pinyin1");
				int indexNumber = cursor.getColumnIndex("phone");
				int indexFormatNumber = cursor.getColumnIndex("format_phone");
				int indexFlag = cursor.getColumnIndex("version");
				int indexPhoneType = cursor.getColumnIndex("phone_type");

				int indexCompany = cursor.getColumnIndex("company");
				int indexTypeLabel = cursor.getColumnIndex("phone_type_label");
				int indexPosition = cursor.getColumnIndex("position");
				int indexLookupKey = cursor.getColumnIndex("lookup_key");
				long rawDataId = cursor.getLong(dataId);
				String phoneNumber = cursor.getString(indexNumber);
				if (!StringUtils.isBlank(phoneNumber)) {
					result = new ContactRecord();
					result.dataId = rawDataId;
					result.rawContactId = cursor.getLong(rawContactIdIndex);
					result.contactId = cursor.getLong(contactIdIndex);
					result.name = cursor.getString(indexFormatName);
					result.pinyin = cursor.getString(indexPinYin);
					// Only phone is trimmed; formatPhone is kept exactly as stored because the
					// cache maps use it as a key.
					result.phone = phoneNumber.trim();
					result.formatPhone = cursor.getString(indexFormatNumber);
					result.flag = cursor.getInt(indexFlag);
					result.phoneType = cursor.getInt(indexPhoneType);
					result.phoneTypeLabel = cursor.getString(indexTypeLabel);
					result.company = cursor.getString(indexCompany);
					result.position = cursor.getString(indexPosition);
					result.lookupKey = cursor.getString(indexLookupKey);
				}
			} catch (Exception e) {
				LevelLogUtil.errorWithThrowable("PhoneBookUtil", "readContacts", e);
			}
		}
		return result;
	}

	/**
	 * pnums and uids are parallel arrays: the i-th converted number gets uids[i].
	 */
	public void updateUidsByNumbers(long[] pnums, int[] uids) {
		String[] phones = new String[pnums.length];
		int index = 0;
		for (long pnum : pnums) {
			phones[index++] = PhoneNumUtil.toPhoneString(pnum);
		}
		updateUids(phones, uids);
	}

	public void updateUids(String[] phones, int[] uids) {
		// uids must have at least as many entries as phones, because the loop indexes uids by the
		// position in phones.
		if ((phones != null) && (phones.length != 0) && (uids != null) && (uids.length != 0)) {
			DatabaseHelper.init(this.context);
			SQLiteDatabase db = DatabaseHelper.getDatabase();

			SQLiteStatement stmt = db.compileStatement("update sub_phonebook set uid = ? where format_phone = ?");

			try {
				// Every update shares one transaction. If any update throws,
				// setTransactionSuccessful is skipped, endTransaction rolls back all the updates,
				// and the exception propagates.
				db.beginTransaction();
				for (int i = 0; i < phones.length; i++) {
					int uid = uids[i];
					String phone = phones[i];
					// The single compiled statement is rebound on every pass, and each bind
					// replaces the previous row's values.
					stmt.bindLong(1, uid);
					stmt.bindString(2, phone);
					// executeUpdateDelete exists only from API 11 (HONEYCOMB) on, so older devices
					// use execute.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
						stmt.execute();
					else
						stmt.executeUpdateDelete();
				}

				db.setTransactionSuccessful();
				LevelLogUtil.info("PhoneBookUtil", "updatePhoneUid successful.");
			} finally {
				try {
					// A failure while ending the transaction is logged rather than thrown.
					db.endTransaction();
				} catch (Exception e) {
					LevelLogUtil.errorWithThrowable("PhoneBookUtil", "updatePhoneUid# ", e);
				}
			}
		}
	}

	/**
	 * Unlike the load methods, this leaves both cache maps untouched and just returns the matching
	 * records.
	 */
	public List<ContactRecord> queryByPhones(List<String> phones) {
		DatabaseHelper.init(this.context);
		SQLiteDatabase sql = DatabaseHelper.getDatabase();
		StringBuilder sqlbuider = new StringBuilder(this.baseQuery);

		StringBuilder phoneinsql = new StringBuilder();
		phoneinsql.append("(");
		for (String phone : phones) {
			// sqlEscapeString wraps each phone in single quotes and doubles any quote inside it.
			// For example, the list [123, 4'5] becomes ('123','4''5').
			phoneinsql.append(DatabaseUtils.sqlEscapeString(phone));
			phoneinsql.append(",");
		}
		// Drops the comma left after the last phone.
		if (phoneinsql.charAt(phoneinsql.length() - 1) == ',') {
			phoneinsql.deleteCharAt(phoneinsql.length() - 1);
		}
		phoneinsql.append(")");
		sqlbuider.append(phoneinsql);
		List<ContactRecord> records = new ArrayList<ContactRecord>();
		try {
			if ((sql != null) && (sqlbuider != null)) {
				Cursor cur = sql.rawQuery(sqlbuider.toString(), null);
				// isAfterLast is already true for a cursor with no rows, so empty results skip the
				// loop.
				if ((cur != null) && (!cur.isAfterLast())) {
					while (cur.moveToNext()) {
						ContactRecord record = readContact(cur);
						if (record != null)
							records.add(record);
					}
				}
				if (cur != null)
					cur.close();
			}
		} catch (SQLiteDoneException e) {
		}
		return records;
	}

	/**
	 * One instance is created per load call. After run, CallbackTask reads its callback, tag and
	 * result on the main thread.
	 */
	class QuerySimplePhoneStructTask implements Runnable {
		private Long contactId;
		private Context context;

		private String phone;
		PhoneBookCache.Callback<ContactRecord> callback;
		String tag;
		/**
		 * Holds the record from the last row read, which is null when that row had a blank phone
		 * or no row matched.
		 */
		ContactRecord result;

		public QuerySimplePhoneStructTask(Context context, String phone, PhoneBookCache.Callback<ContactRecord> callback, String tag) {
			this.context = context;
			this.phone = phone;
			this.callback = callback;
			this.tag = tag;
		}

		public QuerySimplePhoneStructTask(Context context, Long contactId, PhoneBookCache.Callback<ContactRecord> callback, String tag) {
			this.context = context;
			this.contactId = contactId;
			this.callback = callback;
			this.tag = tag;
		}

		@Override
		public void run() {
			try {
				Cursor cursor = null;
				SQLiteDatabase sql = DatabaseHelper.getDatabase();
				// Only one of phone and contactId is set. Tasks built with an id have a null
				// phone, so they fall through to the contact_id branch.
				if (!TextUtils.isEmpty(this.phone)) {
					if (sql != null) {
						cursor = sql.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE raw_contact_id = linked_raw_contact_id AND format_phone = ?", new String[] { this.phone });

						fillCache(cursor);
					}
				} else if (this.contactId.longValue() != 0L && this.contactId.longValue() != -1L && sql != null) {
					// contactId is a Long, so concatenation yields a plain number. This branch has
					// no raw_contact_id = linked_raw_contact_id filter, so every row of the
					// contact matches.
					cursor = sql.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE contact_id = " + this.contactId, null);

					fillCache(cursor);
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (SQLiteDoneException e) {
				LevelLogUtil.warnWithThrowable("PhoneBookUtil", "QuerySimplePhoneStructTask", e);
			}
			// The callback is posted after every query attempt, with result still null when
			// nothing matched.
			PhoneBookCache.this.handler.post(new CallbackTask(this));
		}

		/**
		 * Every readable row goes into both maps. If contact 7 has rows for numbers A and B,
		 * contactsByPhone gains A and B, while contactsById ends up mapping 7 to B's record.
		 */
		private void fillCache(Cursor cursor) {
			if (cursor != null) {
				// On an empty cursor readContact returns null because it checks getCount, and
				// isAfterLast below then skips the loop.
				cursor.moveToFirst();
				this.result = PhoneBookCache.readContact(cursor);
				if (this.result != null) {
					LevelLogUtil.info("PhoneBookUtil", "put into SimplePhoneStruct cache " + this.result);
					PhoneBookCache.this.contactsByPhone.put(this.result.formatPhone, this.result);
					PhoneBookCache.this.contactsById.put(this.result.contactId, this.result);
				}

				if (!cursor.isAfterLast()) {
					// moveToFirst already consumed row one, so this loop reads rows two through n.
					while (cursor.moveToNext()) {
						this.result = PhoneBookCache.readContact(cursor);
						if (this.result != null) {
							LevelLogUtil.info("PhoneBookUtil", "put one more  SimplePhoneStruct cache " + this.result);
							PhoneBookCache.this.contactsByPhone.put(this.result.formatPhone, this.result);
							PhoneBookCache.this.contactsById.put(this.result.contactId, this.result);
						}
					}
				}
			}
		}

		public String toString() {
			return "PhoneBookUtil#QuerySimplePhoneStructTask";
		}
	}

	// Reloads every cached contact from the database; must run off the main thread.
	final class QueryNameDBRunnable implements Runnable {
		public QueryNameDBRunnable() {
		}

		@Override
		public void run() {
			// Looper.myLooper returns the main looper only on the main thread, so the check
			// rejects just that thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw new IllegalStateException("QueryNameDBRunnable cannot be invoked from the main thread.");
			}
			StringBuffer sqlbuider = new StringBuffer(PhoneBookCache.this.baseQuery);

			StringBuilder phoneinsql = new StringBuilder();
			phoneinsql.append("(");
			PhoneBookCache.this.contactsByPhone.clear();
			for (String phone : PhoneBookCache.this.contactsByPhone.keySet()) {
				// Phones are wrapped in quotes by hand without escaping, so any phone containing a
				// quote is left out of the list.
				if (phone.contains("'")) {
					continue;
				}
				phoneinsql.append("'").append(phone).append("'");
				phoneinsql.append(",");
			}
			if (phoneinsql.charAt(phoneinsql.length() - 1) == ',') {
				phoneinsql.deleteCharAt(phoneinsql.length() - 1);
			}
			phoneinsql.append(")");
			sqlbuider.append(phoneinsql);

			phoneinsql = new StringBuilder();
			// Contact ids 5 and 9 append " or contact_id in (5,9)", in the map's iteration order.
			// AND binds tighter than OR in SQL, so rows matched by contact id bypass the
			// raw_contact_id filter of baseQuery.
			phoneinsql.append(" or contact_id in (");
			Iterator contactIdset = PhoneBookCache.this.contactsById.keySet().iterator();
			while (contactIdset.hasNext()) {
				Long contactId = (Long) contactIdset.next();
				phoneinsql.append(contactId);
				phoneinsql.append(",");
			}
			if (phoneinsql.charAt(phoneinsql.length() - 1) == ',') {
				phoneinsql.deleteCharAt(phoneinsql.length() - 1);
			}
			phoneinsql.append(")");

			sqlbuider.append(phoneinsql);
			LevelLogUtil.debug("PhoneBookUtil", sqlbuider.toString());
			SQLiteDatabase sql = DatabaseHelper.getDatabase();
			try {
				if ((sql != null) && (sqlbuider != null)) {
				Cursor cursor = sql.rawQuery(sqlbuider.toString(), null);
				// The maps are cleared and refilled here only when the query returns at least one
				// row.
				if ((cursor != null) && (cursor.moveToFirst()) && (!cursor.isAfterLast())) {
					PhoneBookCache.this.contactsByPhone.clear();
					PhoneBookCache.this.contactsById.clear();
					do {
						ContactRecord record = PhoneBookCache.readContact(cursor);
						if (record != null) {
							PhoneBookCache.this.contactsByPhone.put(record.formatPhone, record);
							PhoneBookCache.this.contactsById.put(record.contactId, record);
						}
					} while (cursor.moveToNext());
				}

				if (cursor != null)
					cursor.close();
			}
			} catch (SQLiteDoneException e) {
				LevelLogUtil.warnWithThrowable("PhoneBookUtil", "QuerySimplePhoneStructTask", e);
			}
			// Cleared after the query attempt, including when SQLiteDoneException was caught.
			PhoneBookCache.this.dirty = false;
		}
	}
}
