package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteMisuseException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StepTimer;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide singleton that answers contact lookups from a ContactPoolCache snapshot and the
 * sub_phonebook table, and rebuilds that snapshot on a background LoadTask whenever observed
 * content changes.
 */
public class ContactPool {

	private static ContactPool instance;
	/** 一次启动期间只需加载一次 **/
	private static boolean loaded = false;
	private SQLiteStatement contactIdStatement;
	private SQLiteStatement nameStatement;
	private SQLiteStatement phoneStatement;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	// compound pool states.
	//私有数据变化标记
	boolean usersDirty = true;
	boolean friendsDirty = true;

	/**
	 * Starts true and stays true until the first LoadTask run completes; resetAll sets it back to
	 * true.
	 */
	private boolean loading = true;
	private boolean loadFinished = false;
	boolean subPhonebookDirty = false;

	/**
	 * While true, the observers ignore change notifications. loadAll clears it, so changes only
	 * trigger reloads after loading has started, and resetAll sets it back.
	 */
	boolean allowLoad = true;
	private boolean observerPaused = false;

	ContactPoolCache cache = new ContactPoolCache();
	// contact avatars
	private ContactPhotoCache contactCache = new ContactPhotoCache();

	boolean ready = false;

	private boolean observersRegistered = false;
	private ContentObserver friendsObserver = new FriendsObserver(this, handler);
	private ContentObserver usersObserver = new UsersObserver(this, handler);
	private ContentObserver subPhonebookObserver = new PoolSubPhonebookObserver(
			this, handler);
	/**
	 * One shared runnable, so scheduleNotify can remove the pending copy before reposting it.
	 */
	private Runnable notifyRunnable = new ReloadTask(this);
	/**
	 * 数据加载task
	 *
	 */
	LoadTask loadTask;
	private Set<ChangeListener> listeners = new HashSet<ContactPool.ChangeListener>();

	private ContactPool() {
		ready = false;
	}

	public boolean isLoading() {
		return loading;
	}

	public String formatPhone(final String phone) {
		if (context == null || phone == null)
			return null;
		return PhoneNumUtil.normalizePhone(context, phone);
	}

	public String getSelfPhone() {
		return cache.getMyPhone(context);
	}

	public String getNameByUid(int uid) {
		String phone = cache.getPhoneByUid(uid);
		return getNameByPhone(phone);
	}

	public BitmapDrawable getAvatar(long contactId, ContactPhotoCache.PhotoCallback callback) {
		return contactCache.getPhoto(context, contactId, callback);
	}

	public BitmapDrawable loadAvatar(long contactId, ContactPhotoCache.PhotoCallback callback) {
		return getAvatar(contactId, callback);
	}

	/**
	 * The name to give a user in a buddy request: the phone-book name of the user's phone.
	 */
	public String getNickName(int uid) {
		return getNameByUid(uid);
	}

	public BitmapDrawable getAvatarCached(long contactId) {
		return contactCache.getCachedPhoto(context, contactId);
	}

	public void preloadAvatars(Collection<Long> contactIds) {
		contactCache.evictPhotos(contactIds);
	}

	public String getNameByPhone(String formatPhone) {
		if (formatPhone == null) {
			return null;
		}
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return null;
		}
		// The statement is compiled once and reused, so concurrent callers share its bound
		// argument. It stays tied to whatever database was open when it was first compiled.
		if (nameStatement == null) {
			String sql = "SELECT name "
					+ "FROM sub_phonebook "
					+ "WHERE format_phone = ? AND raw_contact_id = linked_raw_contact_id "
					+ "LIMIT 1";
			nameStatement = db.compileStatement(sql);
		}
		nameStatement.bindString(1, formatPhone);
		try {
			// SQLiteDoneException means no row matched; that case returns null. Only the row whose
			// raw_contact_id equals linked_raw_contact_id is considered.
			return nameStatement.simpleQueryForString();
		} catch (SQLiteDoneException e) {
			// 没有匹配的记录
		}
		return null;
	}

	/**
	 * 联系人里面是否有这个电话
	 *
	 * @param format_phone
	 */
	public boolean isContact(String format_phone) {
		String name = getNameByPhone(format_phone);
		return name != null;
	}

	public SimpleContactStruct getFriendByUid(int uid) {
		return cache.getFriend(uid);
	}

	/**
	 * 根据入参RW_PHONE查找其对应的Uid
	 *
	 * @param rawPhone
	 *            ：未经过传入PhoneNumUtil.z处理的原始电话号码
	 */
	public int getUidByRawPhone(String rawPhone) {
		String formatPhone = formatPhone(rawPhone);
		
		// The user's own number never maps to a uid and returns 0, the same value as "not found".
		if (formatPhone != null && !formatPhone.equals(getSelfPhone())) {
			return getUidOfPhone(formatPhone);
		}
		return 0;
	}
	
	public int getUidByPhone(String rawPhone) {
		return getUidByRawPhone(rawPhone);
	}

	/**
	 * 根据入参格式化过的电话号码查找其对应的uid
	 * @param formatPhone
	 * @return uid
	 */
	public int getUidOfPhone(String formatPhone) {
		if (formatPhone != null && !formatPhone.equals(getSelfPhone())) {
			return cache.getUidByPhone(formatPhone);
		}
		return 0;
		
	}

	/**
	 * 根据入参格式化过的电话号码查找其是不是朋友
	 * @param formatPhone
	 * @return boolean
	 */
	public boolean isFriendPhone(String formatPhone) {
		if (formatPhone != null && !formatPhone.equals(getSelfPhone())) {
			return cache.hasPhone(formatPhone);
		}
		return false;
	}

	public boolean isUserPhone(String format_phone) {
		if (format_phone != null && !format_phone.equals(getSelfPhone())) {
			return cache.isFriendPhone(format_phone);
		}

		return false;
	}

	/**
	 * This name and the cache method it calls do not match. The result is whatever
	 * cache.isBlockedUid reports.
	 */
	public boolean isFriendUid(int uid) {
		return cache.isBlockedUid(uid);
	}

	public boolean isUserUid(int uid) {
		return cache.isFriendUid(uid);
	}

	public boolean isFriend(int uid) {
		return isUserUid(uid);
	}

	public String getPhoneByUid(int uid) {
		// uid 0 is treated as "no user" and returns null without consulting the cache.
		return uid != 0 ? cache.getCachedPhone(uid) : null;
	}
	/**
	 * 通过RW_PHONE查找 ContactId
	 *
	 * @param rawPhone
	 */
	public long getContactIdByRawPhone(String rawPhone) {
		String formatPhone = formatPhone(rawPhone);
		return getContactIdByPhone(formatPhone);
	}
	/**
	 * 通过Format phone查找ContactId
	 *
	 * @param format_phone
	 */
	public long getContactIdByPhone(String format_phone) {
		if (format_phone != null) {
			SQLiteDatabase db = getDatabase();
			if (db != null) {
				try {
					if (contactIdStatement == null) {
						String sql = "SELECT contact_id "
								+ "FROM sub_phonebook "
								+ "WHERE format_phone = ? AND raw_contact_id = linked_raw_contact_id "
								+ "LIMIT 1";
						contactIdStatement = db.compileStatement(sql);
					}
					contactIdStatement.bindString(1, format_phone);
				} catch (SQLiteMisuseException e) {
					BaseLogger.warnWithThrowable("ContactPool", "getContactIdByFormatPhone misuse", e);
				}
				try {
					return contactIdStatement.simpleQueryForLong();
				} catch (SQLiteDoneException e) {
					BaseLogger.warnWithThrowable("ContactPool", "getContactIdByFormatPhone", e);
				} catch(Exception e) {
					BaseLogger.errorWithThrowable("ContactPool", "getContactIdByFormatPhone failed", e);
				}
				// -1 means not found, no database, or a query failure. Callers cannot tell these
				// cases apart.
				return -1;
			}
		}
		return -1;
	}


	/**
	 * 根据formatPhone 返回对应的 phone
	 *
	 * @param formatPhone
	 */
	public String getOriginPhone(String formatPhone) {
		if (formatPhone != null) {
			SQLiteDatabase db = getDatabase();
			if (db != null) {
				if (phoneStatement == null) {
					String sql = "SELECT phone "
							+ "FROM sub_phonebook WHERE format_phone = ?  "
							+ "AND raw_contact_id = linked_raw_contact_id "
							+ "LIMIT 1";
					phoneStatement = db.compileStatement(sql);
				}
				phoneStatement.bindString(1, formatPhone);
				try {
					return phoneStatement.simpleQueryForString();
				} catch (SQLiteDoneException e) {
					BaseLogger.warnWithThrowable("ContactPool", "getOriginPhone", e);
				}
			}
		}
		return null;
	}

	public ContactProfile getContactByContactId(long contactId) {
		SQLiteDatabase db = getDatabase();
		ContactProfile contact = null;
		Cursor c = null;
		try {
			if (db != null) {
				String sql = "SELECT t1.name, t1.pinyin1, t1.phone, t1.format_phone, " +
						"t1.phone_type, t1.phone_type_label, t1.company, t1.position, " +
						" t1.data_id, t1.contact_id, t1.lookup_key, t1.raw_contact_id " +
						" FROM sub_phonebook AS t1 " +
						" WHERE t1.contact_id = ? and raw_contact_id = linked_raw_contact_id";
				c = db.rawQuery(sql, new String[] { String.valueOf(contactId) });
				if (c != null) {
					contact = readContact(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return contact;
	}

	/**
	 * 从cursor原始数据重构contactprofile对像
	 * @param c
	 */
	private ContactProfile readContact(Cursor c) {
		ContactProfile profile = new ContactProfile();
		while (c.moveToNext()) {
			PinyinContact pc = new PinyinContact();
			pc.name = c.getString(0);
			pc.pinyin = c.getString(1);
			pc.accountName = c.getString(2);
			pc.sourceName = c.getString(3);
			pc.category = c.getInt(4);
			pc.label = c.getString(5);
			pc.nickname = c.getString(6);
			pc.phoneticName = c.getString(7);
			pc.contactId = c.getLong(8);
			pc.rawId = c.getLong(9);
			pc.lookupKey = c.getString(10);
			pc.primaryId = c.getLong(11);


			profile.addDataItem(pc);

			if (TextUtils.isEmpty(profile.name) && !TextUtils.isEmpty(pc.name)) {
				profile.name = pc.name;
			}

			if (TextUtils.isEmpty(profile.nickname)
					&& !TextUtils.isEmpty(pc.nickname)) {
				profile.nickname = pc.nickname;
			}

			if (TextUtils.isEmpty(profile.phoneticName)
					&& !TextUtils.isEmpty(pc.phoneticName)) {
				profile.phoneticName = pc.phoneticName;
			}
		}
		// With no rows, the profile is returned empty, not null, so getContactInfo still proceeds.
		List<PinyinContact> pcs = profile.getDataItems();
		if (pcs.size() > 0) {
			PinyinContact pc = pcs.get(0);
			// contactId is set from column 9 of the first row, which the query fills with
			// contact_id.
			profile.contactId = pc.rawId;
		}
		ContactUtils.sortContacts(profile);
		return profile;
	}
	/**
	 * 根据ContactId 获取所有关联的contactId
	 *
	 * @param contactId
	 */
	public List<Long> getLinkedContactIds(long contactId) {
		SQLiteDatabase db = getDatabase();
		List<Long> ids = null;
		if (db != null) {
			String sql = "select contact_id from sub_phonebook where linked_raw_contact_id " +
					"= ( select linked_raw_contact_id from sub_phonebook where contact_id = ? limit 1 ) " +
					"GROUP BY contact_id";
			Cursor c = db.rawQuery(sql, new String[] { contactId+"" });

			if (c != null) {
				ids = new ArrayList<Long>();
				while (c.moveToNext()) {
					long lid = c.getLong(0);
					ids.add(lid);
				}
				c.close();
			}
		}
		return ids;
	}

	/**
	 * 组织一个ContactInfoStruct对象
	 *
	 * @param contactId
	 */
	public ContactInfoStruct getContactInfo(long contactId) {
		ContactProfile profile = this.getContactByContactId(contactId);
		if (profile != null) {
			return ContactUtils.getFirstContact(context, profile);
		}
		return null;
	}

	public void loadFriendsByIds(long[] cids, int[] uids, ContactPoolCache.Callback callback) {
		cache.loadContactInfos(context, cids, uids, callback);
	}

	public List<SimpleContactStruct> getAllFriends() {
		return cache.getUnblockedFriends();
	}

	public List<SimpleContactStruct> getFriendsList() {
		return cache.getInvalidFriends();
	}

	public List<SimpleContactStruct> getFriendsByContext(Context context) {
		return cache.getVisibleFriends(context);
	}

	public List<SimpleContactStruct> getFriendsSnapshot() {
		return cache.getFriends();
	}

	public List<SimpleContactStruct> getPhoneFriends() {
		return cache.getBlockedContacts();
	}

	public Set<String> getPhoneNumbers() {
		return cache.getPhones();
	}

	public List<Long> getContactIds() {
		return cache.getUids();
	}

	public Set<String> getFriendPhones() {
		return cache.getNonFriendPhones();
	}

	public boolean isFriendContact(long contactId) {
		return cache.hasUid(contactId);
	}

	private SQLiteDatabase getDatabase() {
		return DatabaseHelper.getDatabase();
	}

	// singleton
	public static ContactPool getInstance() {
		if (instance == null) {
			instance = new ContactPool();
		}
		return instance;
	}

	/**
	 * 保存ApplicationContext
	 * @param context
	 */
	public void init(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * The same observer is registered on several URIs, and each registration is separate.
	 * Unregistering removes the observer from all of them.
	 */
	private void registerObservers() {
		if (observersRegistered) {
			return;
		}
		context.getContentResolver().registerContentObserver(
				ContactProvider.ContactUris.contacts, true,
				friendsObserver);
		context.getContentResolver().registerContentObserver(
				ContactProvider.ContactInfoUris.contactsInfo, true,
				usersObserver);
		context.getContentResolver().registerContentObserver(
				ContactProvider.ContactUris.contacts, true,
				usersObserver);
		context.getContentResolver().registerContentObserver(
				ContactProvider.ContactUris.vipsUpdate, true,
				usersObserver);
		context.getContentResolver().registerContentObserver(
				PhonebookSyncher.phonebookUri, true, subPhonebookObserver);
		observersRegistered = true;
		BaseLogger.info("mark", "ContactPool#registerObservers");
	}

	private void unregisterObservers() {
		if (!observersRegistered) {
			return;
		}
		// subPhonebookObserver is not unregistered here; only pauseObserving removes it.
		context.getContentResolver().unregisterContentObserver(friendsObserver);
		context.getContentResolver().unregisterContentObserver(usersObserver);
		observersRegistered = false;
	}

	public boolean isReady() {
		return ready;
	}

	public void deinit() {
		BaseLogger.verbose("ContactPool", "deinit");
		resetAll();
		unregisterObservers();
	}

	/**
	 * Loads at most once per process until resetAll. The static loaded flag is shared across
	 * instances, so a freshly created instance will skip loading if an earlier one has already
	 * loaded.
	 */
	public void loadAll() {
		allowLoad = false;
		BaseLogger.info("ContactPool", "loadAll init: " + loaded);
		if (!loaded) {
			registerObservers();
			// The cache's own load reports readiness through ReadyCallback, while LoadTask
			// separately fills in registered users, friends and phone info.
			cache.loadContacts(context, new ReadyCallback(this));
			if (loadTask == null) {
				loadTask = new LoadTask();
			}
			loadTask.setCache(cache);
			// Skips queuing when the same task is already waiting, so repeated calls do not stack
			// runs.
			if (!ContactExecutors.getInstance().isQueued(loadTask)) {
				ContactExecutors.getInstance().getExecutor().execute(loadTask);
			}
			loaded = true;
		}
	}

	public void resetAll() {
		BaseLogger.info("ContactPool", "resetAll is call");
		listeners.clear();
		handler.removeCallbacks(notifyRunnable);
		if (loadTask != null) {
			ContactExecutors.getInstance().getExecutor().remove(loadTask);
		}
		if (cache != null) {
			cache.clearAll(context);
		}

		loaded = false;

		friendsDirty = true;
		usersDirty = true;
		loading = true;
		allowLoad = true;
	}


	/**
	 * Debounces change bursts: each call pushes the reload 600 ms past the latest change.
	 */
	final void scheduleNotify() {
		handler.removeCallbacks(notifyRunnable);
		handler.postDelayed(notifyRunnable, 600L);
	}

	public void addListener(ChangeListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}

	public void removeListener(ChangeListener l) {
		if (l != null) {
			listeners.remove(l);
		}

	}

	public void notifyListeners() {
		// Iterates over a copy, so listeners may add or remove themselves inside onContactChanged.
		Set<ChangeListener> listeners2 = new HashSet<ContactPool.ChangeListener>(
				listeners);
		for (ChangeListener listener : listeners2) {
			listener.onContactChanged();
		}
	}

	/**
	 * 暂停监听通讯录
	 */
	public void pauseObserving() {
		if (!observerPaused) {
			observerPaused = true;
			context.getContentResolver().unregisterContentObserver(
					subPhonebookObserver);
			BaseLogger.info("ContactPool", "Pause observe sub_phonebook.");
		}
	}

	public void resumeObserving(boolean dirty) {
		if (observerPaused) {
			observerPaused = false;
			// Marks the phonebook dirty when the caller reports changes made while paused. An
			// earlier dirty flag is kept rather than cleared.
			subPhonebookDirty = subPhonebookDirty | dirty;
			context.getContentResolver().registerContentObserver(
					PhonebookSyncher.phonebookUri, true, subPhonebookObserver);
			if (dirty) {
				scheduleNotify();
			}
			BaseLogger.info("ContactPool", "Resume observe sub_phonebook.");
		}
	}
	
	/**
	 * 把某一个UID从缓存中移除
	 *
	 * @param uid
	 */
	public void refreshUser(int uid) {
		if (cache != null) {
			cache.removeFriend(uid);
		}
	}

	public boolean isLoadFinished() {
		return loadFinished;
	}

	public long getCachedContactId(String phone) {
		return cache != null ? cache.getPhoneLongId(phone) : -1;
	}

	public long getCachedContactIdByUid(int uid) {
		String phone = getPhoneByUid(uid);
		return StringUtils.isBlank(phone) ? -1 : getCachedContactId(phone);
	}

	/**
	 * Builds a fresh ContactPoolCache copy off the main thread and then swaps it in, so readers keep
	 * seeing the old snapshot until the swap.
	 */
	class LoadTask implements Runnable {
		private StepTimer trace;
		private ContactPoolCache cache;

		public void setCache(ContactPoolCache source) {
			// Copies the current cache, so the load works on its own object rather than on the
			// live one.
			cache = new ContactPoolCache(source);
		}

		ContactPool getManager() {
			return ContactPool.this;
		}

		@Override
		public void run() {
			if (cache == null) {
				return;
			}
			long start = SystemClock.uptimeMillis();
			trace = new StepTimer("ContactPool", "LoadContactTask");
			loading = true;

			//转换注册用户
			if (usersDirty) {
				loadRegisteredUsers();
				trace.step("handle registered user");
			}

			//加载好友
			if (friendsDirty) {
				loadFriends();
				trace.step("load friend");
			}
			if (subPhonebookDirty) {
				cache.refreshPhoneInfos(context);
			}

			trace.step("loading task finish");
			trace.end();

			// The swap happens only after all the steps above. friendsDirty and subPhonebookDirty
			// are not cleared here, so they trigger their steps again on every later run.
			ContactPool.this.cache = cache;
			loading = false;
			usersDirty = false;
			loadFinished  = true;

			BaseLogger.info("mark", "ContactPool#LoadTask execution done:"
					+ (SystemClock.uptimeMillis() - start));
			// Listeners are called on the main thread after the swap.
			handler.post(new NotifyTask(this));
		}

		private void loadFriends() {
			List<SimpleContactStruct> scs = ContactInfoUtils
					.getAllFriends(context);
			cache.setFriends(context, scs);
		}

		private void loadRegisteredUsers() {
			List<ContactInfoStruct> infos = ContactInfoUtils
					.getAllContactInfos(context);
			cache.setRegisteredInfos(context, infos);
		}
	}

	public interface ChangeListener {
		void onContactChanged();
	}
}
