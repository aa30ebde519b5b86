/*
 * Keeps the server's copy of the phone's contacts in step with the system address book, using a
 * full upload or a diff against the last saved SyncRecord. Scheduling work is posted to the shared
 * ThreadUtil handler. DirtyChecker turns a dirty-flag file or a forced request into a delayed run
 * of deltaUpdateTask. SyncFlagChecker asks the server for the sync flag at most once per 24 hours.
 * fullUpdate and deltaUpdate block on CountDownLatch objects while service callbacks answer. They
 * share a breakFlag with those callbacks, which decides whether the record is saved or a full
 * update replaces the delta.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.contacts.SyncRecord;
import com.yy.iheima.contacts.cache.LoadFlag;
import com.yy.iheima.ipcoutlets.IpcConfigOutlet;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.ContactLoader;
import com.yy.iheima.util.ContactLoader.ContactInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContactSync {
	/**
	 * Used for the files directory that holds the dirty-flag file, for the "contact_sync"
	 * preferences and for loading system contacts.
	 */
	Context context;

	private DirtyChecker dirtyChecker;
	private SyncFlagChecker syncFlagChecker;
	/**
	 * A single Runnable instance, so removeCallbacks can cancel any pending post before a new one
	 * is queued.
	 */
	private Runnable deltaUpdateTask = new DeltaSyncTask(this);

	public ContactSync(Context ctx) {
		context = ctx;
		dirtyChecker = new DirtyChecker();
		syncFlagChecker = new SyncFlagChecker();
	}

	private class DirtyChecker implements Runnable {
		private boolean force;

		/** Shared by every post of this single instance: a forced check keeps its force until it ran. */
		public void setForce(boolean s) {
			force |= s;
		}

		@Override
		public void run() {
			BaseLogger.debug("yymeet-contact", "executing dirty check, force:" + force);
			// The SYSCONTACT file in the app files directory is the dirty flag; deltaUpdate
			// deletes it after sending its tasks.
			File dirtyFlag = new File(context.getFilesDir(), "SYSCONTACT");
			if (dirtyFlag.exists() || force) {
				// Removing before posting collapses repeated checks into one delta run, 30 seconds
				// after the latest dirty check.
				ThreadUtil.getHandler().removeCallbacks(deltaUpdateTask);
				ThreadUtil.getHandler().postDelayed(deltaUpdateTask, 30000);
			}
			// Reset after every run, so a later unforced post only fires if the flag file exists.
			force = false;
		}
	}

	private class SyncFlagChecker implements Runnable {
		@Override
		public void run() {
			BaseLogger.debug("yymeet-contact", "executing check need get sync flag");
			SharedPreferences sp = context.getSharedPreferences("contact_sync", Context.MODE_PRIVATE);
			long lastGetSyncFlagTime = sp.getLong("last_get_sync_flag_time", 0);
			long now = System.currentTimeMillis();
			// The check compares wall-clock milliseconds against 24 hours; a stored 0 (never
			// requested) always passes.
			if (now - lastGetSyncFlagTime > 86400000L) {
				ContactSync.this.requestSyncFlag();
			}
		}
	}

	private void saveSyncFlagTime() {
		SharedPreferences sp = context.getSharedPreferences("contact_sync", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		sp.edit().putLong("last_get_sync_flag_time", now).commit();
	}

	private void requestSyncFlag() {
		try {
			if (!ServiceStatus.isBound()) {
				BaseLogger.warn("yymeet-contact", "getContactsSyncFlag but svc not bound");
			} else {
				BaseLogger.debug("yymeet-contact", "getContactsSyncFlag");
				OutletsApi.getContactsSyncFlag(new SyncFlagCallback(this));
				// The time is stored when the request is issued, before any reply, so a failed
				// reply still suppresses requests for a day.
				saveSyncFlagTime();
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	public void scheduleDirtyCheck(boolean force) {
		// Force is merged before posting; posting the same instance twice runs it twice, and the
		// second run sees force already reset.
		dirtyChecker.setForce(force);
		ThreadUtil.getHandler().post(dirtyChecker);
	}

	public void scheduleSyncFlagCheck() {
		// Cancelling first means only the last of several calls within 30 seconds actually runs
		// the check.
		ThreadUtil.getHandler().removeCallbacks(syncFlagChecker);
		ThreadUtil.getHandler().postDelayed(syncFlagChecker, 30000);
	}

	public void scheduleDeltaUpdate(long delay) {
		ThreadUtil.getHandler().removeCallbacks(deltaUpdateTask);
		// Zero or negative delay posts immediately; any earlier pending delta run is dropped
		// either way.
		if (delay <= 0) {
			ThreadUtil.getHandler().post(deltaUpdateTask);
		} else {
			ThreadUtil.getHandler().postDelayed(deltaUpdateTask, delay);
		}
	}

	public void cancelDeltaUpdate() {
		ThreadUtil.getHandler().removeCallbacks(deltaUpdateTask);
	}

	/**
	 * 全量更新（系统全量联系人与服务器同步）
	 */
	public void fullUpdate(boolean firstSync) {
		// Uploads every system contact in batches and saves the phone set as the new SyncRecord
		// only if no batch broke.
		BaseLogger.info("yymeet-contact", "contactSync#fullUpdate, needShow=" + firstSync);
		long startTs = SystemClock.uptimeMillis();
		final SyncRecord record = new SyncRecord(context);
		// The old record is wiped before anything can fail, so an early return below leaves the
		// cleared record behind, not the previous one.
		record.clear();
		record.save(); // clear previous records.

		String myPhone = null;
		try {
			myPhone = ConfigOutlet.getPhoneNumber();
		} catch (YYServiceUnboundException e1) {
			e1.printStackTrace();
			return;
		}

		if (TextUtils.isEmpty(myPhone)) {
			BaseLogger.warn("mark", "ContactSync#fullUpdate skipped coz myPhone invalid:" + myPhone);
			return;
		}

		HashMap<String, ContactInfo> contactList = ContactLoader.loadContacts(context, myPhone);

		BaseLogger.debug("yymeet-contact", "loaded system contact:" + (contactList == null ? 0 : contactList.size()));

		// The load is retried once when the first attempt gives null or an empty map.
		if (contactList == null || contactList.size() == 0) {
			contactList = ContactLoader.loadContacts(context, myPhone);
			BaseLogger.debug("yymeet-contact",
					"2#loaded system contact:" + (contactList == null ? 0 : contactList.size()));
		}

		if (contactList == null || contactList.size() == 0) {
			BaseLogger.error("yymeet-contact", "read system contact failed or empty.");
			return;
		}

		// Each phone becomes a uid via phoneToUid. Every uid enters allids, but only contacts with
		// non-null JSON go into idContactInfoMap, so a batch can be sent with fewer entries than
		// ids.
		final int size = contactList.size();
		HashMap<Long, String> idContactInfoMap = new HashMap<Long, String>(size); // id
																					// ->
																					// info
		List<Long> allids = new ArrayList<Long>(); // id list
		HashSet<String> phoneSet = null; // phone set
		phoneSet = new HashSet<String>(size);
		Iterator<Map.Entry<String, ContactInfo>> iter = contactList.entrySet().iterator();
		Map.Entry<String, ContactInfo> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			String phone = entry.getKey();
			ContactInfo contact = entry.getValue();
			long uid = PhoneNumUtil.phoneToUid(phone);
			String json = contact.toJsonString();
			if (json != null) {
				idContactInfoMap.put(uid, json);
			}
			allids.add(uid);
			phoneSet.add(phone);
		} // while() end.

		record.myPhone = String.valueOf(myPhone);
		record.lastSyncTime = System.currentTimeMillis();
		record.phoneSet = phoneSet;

		long uid = PhoneNumUtil.phoneToUid(myPhone);

		// The flag stays true for the whole network phase and is reset after the loop; the early
		// returns above happen before it is ever set.
		LoadFlag.setFlag(true);

		// request in batches of 80 ids
		List<List<Long>> allidList = FileUtil2.splitList(allids, 80);
		// Shared with every FullUpdateCallback; once true, no further batches are sent and the
		// record is not saved.
		AtomicBoolean breakFlag = new AtomicBoolean(false);
		for (List<Long> ids : allidList) {
			HashMap<Long, String> idc = new HashMap<Long, String>(ids.size());
			String contactJson = null;

			for (Long id : ids) {
				contactJson = idContactInfoMap.get(id);
				if (contactJson != null) {
					idc.put(id, contactJson);
				}
			}

			// One latch per batch keeps requests strictly sequential; for example, 200 contacts
			// give batches of 80, 80 and 40, each waiting up to twice REQUEST_TIMEOUT.
			CountDownLatch cdl = new CountDownLatch(1);
			try {
				OutletsApi.queryContactRelations(idc, uid, new FullUpdateCallback(this, cdl, breakFlag), firstSync);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				cdl.countDown();
			}

			// waiting result;
			try {
				boolean done = cdl.await(2 * NetworkTimeouts.REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
				BaseLogger.debug("yymeet-contact", "full update request await done=" + done);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (breakFlag.get()) {
				BaseLogger.error("yymeet-contact", "full update cancel all due to one req fail.");
				break;
			}
		} // for() end.

		// Only a run with no break persists phoneSet and lastSyncTime; otherwise the record stays
		// cleared.
		if (!breakFlag.get()) {
			BaseLogger.debug("yymeet-contact", "#### contact full sync done!");
			record.save(); // 写入最后的同步结果
		}

		// Runs whether or not every batch succeeded.
		if (firstSync) {
			BaseLogger.debug("yymeet-contact", "contact first full update done, enable contact sync flag.");
			IpcConfigOutlet.setContactSync();
		}

		LoadFlag.setFlag(false);

		long endTs = SystemClock.uptimeMillis();
		BaseLogger.debug("yymeet-contact", "contact full update finished! cost time:" + (endTs - startTs));
	}

	/**
	 * 增量更新：同步系统增量联系人到服务器
	 */
	public void deltaUpdate() {
		// Diffs current system phones against the saved record and uploads additions and
		// deletions; any invalid state or a break reported by a callback ends in
		// fullUpdate(false).
		final long startTs = SystemClock.uptimeMillis();

		// 1.加载同步记录
		final SyncRecord record = new SyncRecord(context);
		// A missing or empty phone set means there is nothing to diff against, so the full path
		// runs instead.
		if (!record.isValid() || record.phoneSet == null || record.phoneSet.isEmpty()) {
			// invalid state.schedule full sync.
			BaseLogger.error("yymeet-contact", "deltaUpdate:invalid state->do fullUpdate instead.");
			fullUpdate(false);
			return;
		}

		long now = System.currentTimeMillis();
		// The absolute value treats a clock moved backwards like elapsed time; runs within one
		// minute of the last sync are skipped.
		long interval = Math.abs(now - record.lastSyncTime);
		if (interval <= 60000) {
			BaseLogger.warn("yymeet-contact", "deltaUpdate: ignore this action due to interv <= " + 60000);
			return;
		}

		String myPhone = null;
		try {
			myPhone = ConfigOutlet.getPhoneNumber();
		} catch (YYServiceUnboundException e1) {
			e1.printStackTrace();
			return;
		}

		if (TextUtils.isEmpty(myPhone)) {
			BaseLogger.warn("mark", "ContactSync#deltaUpdate skipped coz myPhone invalid:" + myPhone);
			return;
		}

		// 2.创建增量
		LinkedList<String> addedPhones = new LinkedList<String>();
		LinkedList<String> deletedPhones = new LinkedList<String>();

		// makeDiff 内部已经处理无变化/同步记录无效的情况
		Map<String, String> phoneName = this.makeDiff(record, addedPhones, deletedPhones);

		// Also reached when makeDiff returns null, because it leaves both lists empty.
		if (addedPhones.isEmpty() && deletedPhones.isEmpty()) {
			BaseLogger.info("yymeet-contact", "deltaUpdate:no change happens after last update, do nothing.");
			return;
		}

		BaseLogger.debug("yymeet-contact", "added:" + addedPhones);
		BaseLogger.debug("yymeet-contact", "deleted:" + deletedPhones);

		// 3. 增量划分称为一个或者多个任务
		List<DeltaTask> tasks = splitTasks(addedPhones, deletedPhones);
		// splitTasks drains both lists, so they are empty after this call.
		BaseLogger.info("yymeet-contact", "deltaUpdate:tasks:" + tasks);

		LoadFlag.setFlag(true);
		// One count per task, but only one await follows, after all tasks are sent; an
		// unbound-service exception counts nothing down, so that await then lasts its full
		// timeout.
		CountDownLatch latch = new CountDownLatch(tasks.size());

		// 4.遍历增量任务，通知服务器进行联系人增量同步
		AtomicBoolean breakFlag = new AtomicBoolean(false);
		for (DeltaTask task : tasks) {
			long[] allidsAdded = new long[task.addedIds.size()];
			long[] allidsDeleted = new long[task.deletedIds.size()];
			int i = 0;
			HashSet<String> addedSet = new HashSet<String>();
			// id -> phone >> phoneName?
			for (long id : task.addedIds) {
				// The value makeDiff mapped to each added phone is gathered into addedSet and
				// passed to loadContactsByNumbers to build the JSON for this task.
				allidsAdded[i++] = id;
				String phone = task.idToPhone.get(id);
				if (phone != null) {
					String name = phoneName.get(phone);
					if (name != null) {
						addedSet.add(name);
					}
				}
			}

			i = 0;
			for (long id : task.deletedIds) {
				allidsDeleted[i++] = id;
			}

			HashMap<String, ContactInfo> hashmap = ContactLoader.loadContactsByNumbers(context, myPhone, addedSet);

			int size = hashmap.size();
			HashMap<Long, String> idContactInfoMap = new HashMap<Long, String>(size);// id
																						// ->
																						// contact
																						// info
			Iterator<Map.Entry<String, ContactInfo>> iter = hashmap.entrySet().iterator();
			Map.Entry<String, ContactInfo> entry;
			while (iter.hasNext()) {
				entry = iter.next();
				String phone = entry.getKey();
				ContactInfo contact = entry.getValue();
				long uid = PhoneNumUtil.phoneToUid(phone);
				String json = contact.toJsonString();
				if (json != null) {
					idContactInfoMap.put(uid, json);
				}
			} // while() end.

			final long uid = PhoneNumUtil.phoneToUid(myPhone);
			try {
				// Deleted ids go as an array; added contacts go as the uid-to-JSON map. The
				// callback receives both id arrays, the record, the latch and breakFlag.
				OutletsApi.importContactsDelta(allidsDeleted, uid, idContactInfoMap, new DeltaUpdateCallback(this,
						breakFlag, latch, record, allidsAdded, allidsDeleted));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}

			// Checked right after each send, so later tasks are skipped only if a callback has
			// already set the flag.
			if (breakFlag.get()) {
				BaseLogger.info("yymeet-contact", "deltaUpdate task was break through fullSync required.");
				break;
			}
		} // for() end.

		// The dirty file is removed before the replies arrive, so a DirtyChecker run that finds no
		// file and no force will not queue another delta.
		File contactDirtyFlagFile = new File(context.getFilesDir(), "SYSCONTACT");
		if (contactDirtyFlagFile.exists()) {
			BaseLogger.info("yymeet-contact", "deltaUpdate remove dirty flag file.");
			contactDirtyFlagFile.delete();
		}

		try {
			latch.await(2 * NetworkTimeouts.REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		LoadFlag.setFlag(false);

		long now2 = SystemClock.uptimeMillis();
		BaseLogger.debug("yymeet-contact", "deltaUpdate cost time:" + (now2 - startTs));

		// A break reported during the wait is turned into a full resync after LoadFlag is reset.
		if (breakFlag.get()) {
			fullUpdate(false);
		}
	}

	/**
	 * 
	 * @param record 同步信息用户获取上一次同步后的联系人手机号码信息
	 * @param added,
	 *            对于系统联系人相对于同步记录来说， 新增的联系人
	 * @param deleted ，系统联系人相对于同步记录来说，已经 删除的联系人
	 */
	private Map<String, String> makeDiff(SyncRecord record, List<String> added, List<String> deleted) {
		// Returns the current phones absent from the record (phone to loaded value) and fills
		// added and deleted; it returns null with both lists untouched when no system contacts
		// load or the record set is empty.
		String myPhone = null;
		try {
			myPhone = ConfigOutlet.getPhoneNumber();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		HashMap<String, String> contactList = ContactLoader.loadPhoneNumbers(context, myPhone);
		Set<String> contactSet; // current contact set.
		Set<String> recordSet = new HashSet<String>(record.phoneSet); // old
																		// contact
																		// set
		HashMap<String, String> phoneNamesMap = null;
		if (contactList != null && !contactList.isEmpty()) {
			contactSet = new HashSet<String>(contactList.keySet());
		} else {
			contactSet = null;
			BaseLogger.error("yymeet-contact", "ContactSync.makeDiff no sys contact loaded, skip delta sync.");
			return phoneNamesMap;
		}

		if (recordSet == null || recordSet.isEmpty()) {
			// invalid state.
			contactSet = null;
			recordSet = null;
			BaseLogger.error("yymeet-contact", "ContactSync.makeDiff no previous sync record, do full update.");
			return phoneNamesMap;
		}

		// Example: record {A,B,C}, current {B,C,D}. After retainAll, contactSet is {B,C}; after
		// removeAll, recordSet is {A}, which becomes the deleted list.
		contactSet.retainAll(recordSet); // intersect
		recordSet.removeAll(contactSet); // recordSet = recordSet.removeAll()

		deleted.addAll(recordSet); // deleted.

		// the rest of current set is added diff.
		for (String phone : contactSet) {
			// Continuing the example, removing B and C leaves only D in contactList, so added is
			// [D] and the returned map holds just D.
			contactList.remove(phone);
		}
		added.addAll(contactList.keySet());

		phoneNamesMap = contactList;

		return phoneNamesMap;
	}

	/**
	 * Splits into tasks of at most 80 phones, consuming both lists. For example, 200 added and 30
	 * deleted give 80 added, then 80 added, then 40 added plus 30 deleted.
	 */
	public static List<DeltaTask> splitTasks(LinkedList<String> addedPhones, LinkedList<String> deletedPhones) {
		ArrayList<DeltaTask> tasks = new ArrayList<DeltaTask>();

		while (!(addedPhones.isEmpty() && deletedPhones.isEmpty())) {
			DeltaTask task = new DeltaTask();
			int addsize = addedPhones.size();
			int delsize = deletedPhones.size();

			final int MAX_NUM = 80;
			// Additions are drained in blocks of 80 first; deletions are handled the same way only
			// once 80 or fewer additions remain.
			if (addsize > MAX_NUM) {
				// just pop the added;
				for (int i = 0; i < MAX_NUM; ++i) {
					String addedPhone = addedPhones.poll();
					task.addPhoneAdded(addedPhone);
				}
				tasks.add(task);
				continue;
			}

			if (delsize > MAX_NUM) {
				for (int i = 0; i < MAX_NUM; ++i) {
					String deletedPhone = deletedPhones.poll();
					task.addPhoneDeleted(deletedPhone);
				}
				tasks.add(task);
				continue;
			}

			// The final mixed task takes all remaining additions, then deletions until 80 phones
			// total; with 50 and 50, it takes 50 plus 30, leaving 20 deletions for the next task.
			int count = 0;
			for (int i = 0; i < addsize; ++i) {
				String p = addedPhones.poll();
				task.addPhoneAdded(p);
				++count;
			}

			// the remaining deletions go to the next task
			for (int i = 0; i < delsize; ++i) {
				if (count >= MAX_NUM) {
					break;
				} else {
					String p = deletedPhones.poll();
					task.addPhoneDeleted(p);
					++count;
				}
			}
			tasks.add(task);
		}

		return tasks;
	}

	public static class DeltaTask {
		ArrayList<Long> addedIds = new ArrayList<Long>(); // uid
		Map<Long, String> idToPhone = new HashMap<Long, String>(); // uid ->
																	// text
																	// phones
		ArrayList<Long> deletedIds = new ArrayList<Long>(); // uid

		/**
		 * Empty phones are polled and counted by splitTasks but dropped here, so a task can hold
		 * fewer than 80 ids.
		 */
		void addPhoneAdded(String phone) {
			if (TextUtils.isEmpty(phone))
				return;

			long id = PhoneNumUtil.phoneToUid(phone);
			addedIds.add(id);
			idToPhone.put(id, phone);
		}

		/**
		 * Deletions keep only the uid, because only added phones need looking up again for contact
		 * details.
		 */
		void addPhoneDeleted(String phone) {
			if (TextUtils.isEmpty(phone))
				return;

			long id = PhoneNumUtil.phoneToUid(phone);
			deletedIds.add(id);
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("[delta_task]").append("added:").append(addedIds.size()).append(",");
			builder.append("deleted:").append(deletedIds.size());
			return builder.toString();
		}
	}
}
