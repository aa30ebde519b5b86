/*
 * Keeps a local SQLite table, sub_phonebook, in step with the device's phone contacts, and tells
 * observers of phonebookUri when it changed. A process-wide singleton takes an application
 * context, watches RawContacts for changes and schedules syncs on the main looper, debouncing and
 * deferring them by foreground state and by whether a sync is already running. A sync compares
 * each device data id's version and contact id with the stored row, then deletes, updates and
 * inserts, either all at once or page by page when many rows changed. The syncing, firstSync,
 * started and changedWhileStopped flags are shared between the scheduling methods and the sync
 * task. attach must run before observing starts, because registration and the sync both read the
 * stored context.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.PinyinContact;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinT9Utils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StepTimer;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.util.AppOpsUtil;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.cache.ContactCache;
import sg.bigo.svcapi.util.RomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton coordinator; the public lifecycle methods and the shared flags are read and written
 * through the main-looper handler and by the sync task.
 */
public final class PhonebookSyncher {
    /**
     * Content URI that gets notifyChange after a sync that added, updated, deleted or starred
     * anything; readers of the phonebook can observe it.
     */
    public static final Uri phonebookUri = Uri.parse("content://com.yy.yymeet/phonebook");
    private static PhonebookSyncher instance;
    Context context;
    PhonebookSyncTask syncTask;
    SyncListener listener;
    /**
     * Every scheduled and posted sync step, and every listener callback posted here, runs on the
     * main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the first startObserving on; never reset in this class.
     */
    private boolean observing = false;
    /**
     * While paused the observer stays unregistered even if observing is true.
     */
    private boolean paused = false;
    /**
     * Set at the start of PhonebookSyncTask.run and cleared in onPostExecute; while it is true
     * syncNow retries later instead of starting a second task.
     */
    boolean syncing = false;
    /**
     * True until the first onPostExecute; progress, start and finish callbacks to the listener are
     * sent only during that first sync.
     */
    boolean firstSync = true;
    /**
     * Foreground flag driven by onStart and onStop; resumeObserving uses it to choose between an
     * immediate sync and a 30-minute one.
     */
    boolean started = false;
    /**
     * Set when a sync was deferred while in the background, so that the next onStart syncs at
     * once.
     */
    boolean changedWhileStopped = false;
    private ContentObserver contactObserver = new SystemContactObserver(
        this, this.mainHandler);
    private Runnable syncRunnable = new SyncRunnable(this);

    private PhonebookSyncher() {
    }

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls still get the same
     * object.
     */
    public static synchronized PhonebookSyncher getInstance() {
        if (instance == null) {
            instance = new PhonebookSyncher();
        }
        return instance;
    }

    public void attach(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no shorter-lived context.
        this.context = context.getApplicationContext();
    }

    public void detach() {
        // After this, onPostExecute skips its notifyChange; the observing methods read context and
        // need attach to have run first.
        this.context = null;
    }

    public void onStart() {
        BaseLogger.info("PhonebookSyncher", "on start changed=" + this.changedWhileStopped);
        this.started = true;
        if (this.changedWhileStopped) {
            // Drops the pending 30-minute sync so that it does not run again right after this
            // immediate one.
            this.mainHandler.removeCallbacks(this.syncRunnable);
            syncNow();
            this.changedWhileStopped = false;
        }
    }

    /**
     * Only clears the foreground flag; syncs already scheduled or running are left alone.
     */
    public void onStop() {
        BaseLogger.info("PhonebookSyncher", "on stop changed=" + this.changedWhileStopped);
        this.started = false;
    }

    public void startObserving() {
        // Idempotent: later calls do nothing. The first call always triggers a sync, even when
        // paused, and registers the observer (descendant URIs included) only if not paused.
        if (!this.observing) {
            this.observing = true;
            if (!this.paused) {
                this.context.getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, this.contactObserver);
            }
            syncNow();
            this.changedWhileStopped = false;
        }
    }

    public void pauseObserving() {
        if (!this.paused) {
            this.paused = true;
            // The observer is registered only when observing and not paused, so it is unregistered
            // only in that case.
            if (this.observing) {
                this.context.getContentResolver().unregisterContentObserver(this.contactObserver);
            }
            BaseLogger.info("PhonebookSyncher", "Pause observe contacts");
        }
    }

    /**
     * With sync true, a foreground app syncs now; in the background a 30-minute sync is queued and
     * changedWhileStopped is set so that onStart syncs earlier. The observer is registered again
     * only if startObserving has run.
     */
    public void resumeObserving(boolean sync) {
        if (this.paused) {
            this.paused = false;
            if (this.observing) {
                if (sync) {
                    if (this.started) {
                        syncNow();
                        this.changedWhileStopped = false;
                    } else {
                        scheduleLaterSync();
                        this.changedWhileStopped = true;
                    }
                }
                this.context.getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, this.contactObserver);
            }
            BaseLogger.info("PhonebookSyncher", "Resume observe contacts");
        }
    }

    public boolean isObserving() {
        return this.observing;
    }

    public boolean isSyncing() {
        return this.syncing;
    }

    void scheduleSoonSync() {
        // Removing first makes bursts of calls collapse into one sync, 600 ms after the last call.
        this.mainHandler.removeCallbacks(this.syncRunnable);
        this.mainHandler.postDelayed(this.syncRunnable, 600);
    }

    void scheduleLaterSync() {
        this.mainHandler.removeCallbacks(this.syncRunnable);
        // 1,800,000 ms is 30 minutes; it replaces any pending soon or retry sync.
        this.mainHandler.postDelayed(this.syncRunnable, 1800000);
    }

    public void syncNow() {
        // When idle, a starter is posted to run the sync; when a sync is running, syncRunnable is
        // (re)queued for 8 seconds later so the change is not lost.
        if (!this.syncing) {
            this.mainHandler.post(new SyncTaskStarter(this));
            this.changedWhileStopped = false;
            return;
        }
        this.mainHandler.removeCallbacks(this.syncRunnable);
        this.mainHandler.postDelayed(this.syncRunnable, 8000);
    }

    /**
     * Turns a count into a whole percent and posts a callback only when that percent changes;
     * callers pass the returned value back in as lastProgress. Example: max 250, progress 3 gives
     * 300/250 = 1, so 1 is posted and returned; at progress 4, 400/250 is still 1, so nothing is
     * posted. Callers keep max above zero.
     */
    int reportProgress(int max, int progress, int lastProgress) {
        if (this.firstSync && this.listener != null) {
            int curProgress = (progress * 100) / max;
            if (curProgress != lastProgress) {
                this.mainHandler.post(new CallbackRunnable(this, curProgress));
                lastProgress = curProgress;
            }
        }
        return lastProgress;
    }

    /**
     * A listener set after the first sync has finished gets onSyncFinish at once, on the caller's
     * thread.
     */
    public void setListener(SyncListener listener) {
        this.listener = listener;
        if (!this.firstSync && this.listener != null) {
            this.listener.onSyncFinish();
        }
    }

    /**
     * Inner class, so it reads and sets the outer syncing, firstSync, listener and context
     * directly.
     */
    class PhonebookSyncTask implements Runnable {
        /**
         * Created fresh at each run; onPostExecute calls step and finish on it, so it must run
         * after run has begun.
         */
        private StepTimer logger;
        private final String updateSql;
        private final String insertSql;

        PhonebookSyncTask() {
            // Twenty SET columns plus the data_id key give 21 placeholders; bindUpdate's indexes 1
            // to 21 follow this order exactly.
            this.updateSql = String.format("UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?,%s=? WHERE %s=?", new Object[]{"sub_phonebook", "contact_id", "name", "pinyin1", "pinyin2", "t91", "t92", "phone", "format_phone", "phone_type", "phone_type_label", "company", "position", "lookup_key", "version", "raw_contact_id", "sort_pinyin_name", "search_pinyin", "uid", "linked_primary_data_id", "starred", "data_id"});
            // Nineteen columns and 19 placeholders, in the order bindInsert uses; uid and
            // linked_primary_data_id are not set on insert.
            this.insertSql = String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{"sub_phonebook", "data_id", "contact_id", "name", "pinyin1", "pinyin2", "t91", "t92", "phone", "format_phone", "phone_type", "phone_type_label", "company", "position", "lookup_key", "version", "raw_contact_id", "sort_pinyin_name", "search_pinyin", "starred"});
        }

        @Override
        public void run() {
            this.logger = new StepTimer("PhonebookSyncher", "onPreExecute");
            // Setting syncing before the work makes syncNow defer rather than start another task
            // while this one runs.
            PhonebookSyncher.this.syncing = true;
            PhonebookSyncher.this.mainHandler.post(new SyncTaskRunnable(this));
            // The result says whether anything changed and goes with the runnable posted next.
            boolean changed = doInBackground();
            PhonebookSyncher.this.mainHandler.post(new SyncTaskVisibilityRunnable(this, changed));
        }

        final void notifyStart() {
            // Only the first sync, and only with a listener, sends a start callback.
            if (PhonebookSyncher.this.firstSync && PhonebookSyncher.this.listener != null) {
                PhonebookSyncher.this.listener.onSyncStart();
            }
        }

        void onPostExecute(boolean fireEvent) {
            // Clears syncing first, so a syncNow after this point starts a new task.
            PhonebookSyncher.this.syncing = false;
            this.logger.step("onPostExecute");
            this.logger.finish();
            // The finish callback fires once, on the first completed sync; later listeners get it
            // from setListener instead.
            if (PhonebookSyncher.this.firstSync) {
                PhonebookSyncher.this.firstSync = false;
                if (PhonebookSyncher.this.listener != null) {
                    PhonebookSyncher.this.listener.onSyncFinish();
                }
            }
            Context context = PhonebookSyncher.this.context;
            // Skipped when detached or when the sync changed nothing, so readers re-query only
            // after real changes.
            if (context != null && fireEvent) {
                BaseLogger.verbose("PhonebookSyncher", "notify uri chaged");
                context.getContentResolver().notifyChange(PhonebookSyncher.phonebookUri, null);
            }
        }

        /**
         * Returns true when rows were added, updated or deleted, or when the daily starred check
         * came due; returns false at once when there is no database.
         */
        private boolean doInBackground() {
            this.logger.step("doInBackground");
            DatabaseHelper.init(PhonebookSyncher.this.context);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            if (db == null) {
                return false;
            }
            this.logger.step("Get database");
            // Both maps are keyed by data id; the pair holds the version and a second id, which
            // the local side loads from contact_id.
            Map<Long, Pair<Integer, Long>> remoteVersions = PhoneContacts.getContactVersionMap(PhonebookSyncher.this.context);
            this.logger.step("Get phonebook versions and contact ids");
            Map<Long, Pair<Integer, Long>> localVersions = loadLocalVersions(db);
            this.logger.step("Get local versions and contact ids");
            // Sorts each device entry: missing locally means new; a higher device version or a
            // different second id means update; otherwise it is unchanged and removed from
            // remoteVersions. Each matched key is also removed from localVersions, so what remains
            // there exists only locally. Example: local {10:(3,7), 11:(1,8)} and device {10:(3,7),
            // 12:(1,9)} leave 12 as new, 10 dropped as unchanged, and 11 to delete.
            Iterator<Map.Entry<Long, Pair<Integer, Long>>> it = remoteVersions.entrySet().iterator();
            Set<Long> newContactIds = new HashSet<>();
            Set<Long> updateContactIds = new HashSet<>();
            List<Long> removeContactIds = new ArrayList<>();
            List<Long> updateOrAddRawContacts = new ArrayList<>();
            // Taken before the loop empties localVersions; it is the number of rows stored before
            // this sync.
            int localRecordCount = localVersions.size();
            while (it.hasNext()) {
                Map.Entry<Long, Pair<Integer, Long>> entry = it.next();
                Long dataId = entry.getKey();
                if (!localVersions.containsKey(dataId)) {
                    newContactIds.add(dataId);
                    updateOrAddRawContacts.add((Long) ((Pair) entry.getValue()).second);
                } else {
                    // A device version no greater than the stored one still counts as an update
                    // when the second id differs.
                    if (((Integer) ((Pair) entry.getValue()).first).intValue() <= ((Integer) ((Pair) localVersions.get(dataId)).first).intValue()) {
                        if (((Long) ((Pair) entry.getValue()).second).equals((Long) ((Pair) localVersions.get(dataId)).second)) {
                            it.remove();
                        } else {
                            updateContactIds.add(dataId);
                            updateOrAddRawContacts.add((Long) ((Pair) entry.getValue()).second);
                        }
                    } else {
                        updateContactIds.add(dataId);
                        updateOrAddRawContacts.add((Long) ((Pair) entry.getValue()).second);
                    }
                    localVersions.remove(dataId);
                }
            }
            this.logger.step("Compare done");
            // Leftover local keys are rows whose data id the device no longer reports.
            removeContactIds.addAll(localVersions.keySet());
            if (!removeContactIds.isEmpty()) {
                // By now remoteVersions holds only new and changed entries, so the size passed is
                // their count, not the device total.
                deleteLocalAccountContacts(db, removeContactIds, remoteVersions.size(), localRecordCount, newContactIds.size());
            }
            // Called on every sync, and when due it also writes the current time, even if the
            // starred sync below is then skipped.
            boolean hasSynsStarredContact = needSynsStarredContact();
            this.logger.step("Delete " + removeContactIds.size() + " local record");
            if (!remoteVersions.isEmpty()) {
                // Large change sets go page by page through the device contacts, sized to free
                // heap; smaller ones are read by id in one call.
                if (remoteVersions.size() > PhoneContacts.maxBatchSize) {
                    List<String> numbers = updateAndAddByPage(db, updateContactIds, newContactIds);
                    ContactSplitter.getInstance().addSplitContactIds(updateOrAddRawContacts);
                    StrangerPuller.getInstance().pullForeground(numbers);
                } else {
                    // Reads only the new and changed data ids left in remoteVersions.
                    List<PinyinContact> remoteContacts = PhoneContacts.readContactsByIds(PhonebookSyncher.this.context, remoteVersions.keySet());
                    this.logger.step("Read all contacts by dataIds");
                    if (remoteContacts != null) {
                        if (!updateContactIds.isEmpty()) {
                            updateLocal(db, updateContactIds, remoteContacts);
                        }
                        if (!newContactIds.isEmpty()) {
                            addLocal(db, newContactIds, remoteContacts);
                        }
                        // Formatted numbers of the contacts just read, without empty phones, go to
                        // StrangerPuller.
                        List<String> phoneNumbers = new ArrayList<>(remoteContacts.size());
                        for (PinyinContact pc : remoteContacts) {
                            if (!TextUtils.isEmpty(pc.phone)) {
                                phoneNumbers.add(PhoneNumUtil.formatPhoneNumber(PhonebookSyncher.this.context, pc.phone));
                            }
                        }
                        ContactSplitter.getInstance().addSplitContactIds(updateOrAddRawContacts);
                        StrangerPuller.getInstance().pullForeground(phoneNumbers);
                    }
                }
                this.logger.step("Read and update all contacts");
            }
            this.logger.step("Add " + newContactIds.size() + " Update " + updateContactIds.size() + " local record");
            // Aggregation is restarted only when the table actually changed.
            if (removeContactIds.size() > 0 || newContactIds.size() > 0 || updateContactIds.size() > 0) {
                PhonebookAggregator.getInstance(PhonebookSyncher.this.context).startAggregation();
            }
            // Needs both a non-empty table before this sync and the 24-hour window to have passed.
            if (localRecordCount > 0 && hasSynsStarredContact) {
                BaseLogger.warn("PhonebookSyncher", "needSynsStarredContact");
                PhoneContacts.syncAllContactStarred(PhonebookSyncher.this.context, db);
            }
            // A due starred check alone makes the sync report a change, so phonebookUri is
            // notified.
            if (newContactIds.size() != 0 || updateContactIds.size() != 0 || removeContactIds.size() != 0 || hasSynsStarredContact) {
                return true;
            }
            return false;
        }

        /**
         * Decides whether local-only rows may be deleted. With new or changed device entries it
         * deletes. If deletion would empty the table and nothing new or changed was read, an empty
         * device read is treated with care: only on MIUI V6 with AppOps mode 0 does it delete; any
         * other mode, or any other ROM, keeps the rows. Example: 50 stored rows and an empty
         * device read give 50 == 50, so the guarded branch runs. A partial removal always deletes.
         */
        private void deleteLocalAccountContacts(SQLiteDatabase db, List<Long> removeContactIds,
                                                int remoteVersionSize, int localRecordCount, int readDatabaeSizeWhenRealyAdd) {
            if (remoteVersionSize > 0) {
                deleteLocal(db, removeContactIds);
                BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] success read system contacts, delete local contact");
            } else if (removeContactIds.size() == localRecordCount) {
                BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] attemp to delete all local contact.");
                if (RomInfo.isMiuiV6()) {
                    int appops_mode = AppOpsUtil.checkOp(PhonebookSyncher.this.context, 4);
                    BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] is miuiv6. checkOp return mode:" + appops_mode);
                    if (appops_mode == -1) {
                        BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] unknown permission, no delete.");
                    } else if (appops_mode == 0) {
                        BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] have read permission, do delete.");
                        deleteLocal(db, removeContactIds);
                    } else {
                        BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] no have permission, no delete.");
                    }
                } else {
                    BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] no miuiv6. unknown permission, no delete.");
                }
            } else {
                BaseLogger.verbose("PhonebookSyncher", "[toRemoveOrNot] normally delete part of contacts.");
                deleteLocal(db, removeContactIds);
            }
        }

        /**
         * Reads device contacts page by page and applies each page in its own transaction,
         * returning the formatted phone numbers of every contact the pages returned.
         */
        private List<String> updateAndAddByPage(SQLiteDatabase db, Set<Long> updateContactIds, Set<Long> newContactIds) {
            int page = 0;
            SQLiteStatement update = db.compileStatement(this.updateSql);
            SQLiteStatement insert = db.compileStatement(this.insertSql);
            long maxMemory = Runtime.getRuntime().maxMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            // whole megabytes, computed in integer arithmetic
            float convertMaxMemory = (maxMemory - totalMemory) / 1024 / 1024;
            float convertFreeMemory = freeMemory / 1024 / 1024;
            // Uses 80% of free heap when at least 1 MB is free, else 60% of the heap that can
            // still grow. Example: 5 MB free gives 4 MB, so 1200 rows, capped to 900; 0 MB free
            // with max minus total of 4 MB gives 2.4 MB, so 720 rows.
            float useMemory = convertFreeMemory >= 1.0f ? convertFreeMemory * 0.8f : convertMaxMemory * 0.6f;
            // 300 rows per usable megabyte, at most 900 rows per page
            int pageSize = (int) (((float) 300) * useMemory);
            if (pageSize >= 900) {
                pageSize = 900;
            }
            BaseLogger.verbose("PhonebookSyncher", String.format("updateAndAddByPage freeMemory = %.2fMB, remain memory = %.2fMB, to used memory = %.2fMB, procSizePerMB = %d, page size = %d, max page size = %d", new Object[]{Float.valueOf(convertFreeMemory), Float.valueOf(convertMaxMemory), Float.valueOf(useMemory), Integer.valueOf(300), Integer.valueOf(pageSize), Integer.valueOf(900)}));
            List<String> result = new ArrayList<>(newContactIds.size() + updateContactIds.size());
            int readDatabaeSize = 0;
            // -1 makes the first computed percent differ, so 0% is posted too.
            int curProgress = -1;
            // A page shorter than pageSize is taken as the last page. An empty page that still
            // reports a full read count moves on to the next page instead of stopping.
            while (true) {
                this.logger.step("begin read page");
                Pair<Integer, List<PinyinContact>> p = PhoneContacts.readContactPage(PhonebookSyncher.this.context, page, pageSize);
                List<PinyinContact> remoteContacts = (List) p.second;
                int readPageSize = p.first.intValue();
                this.logger.step("end read page. page=" + page + " pageSize=" + pageSize + " dataSize=" + (remoteContacts == null ? 0 : remoteContacts.size()) + " readPageCount=" + readPageSize);
                page++;
                if (remoteContacts == null || remoteContacts.size() <= 0) {
                    if (remoteContacts == null || readPageSize != pageSize || readPageSize <= 0) {
                        break;
                    }
                } else {
                    // The insert count and last percent carry across pages, so progress climbs
                    // steadily over the whole paged sync.
                    Pair<Integer, Integer> progress = updateOrAdd(db, updateContactIds, newContactIds, remoteContacts, update, insert, readDatabaeSize, curProgress);
                    readDatabaeSize = progress.first.intValue();
                    curProgress = progress.second.intValue();
                    this.logger.step("end updateOrAdd page data");
                    for (PinyinContact pc : remoteContacts) {
                        if (!TextUtils.isEmpty(pc.phone)) {
                            result.add(PhoneNumUtil.formatPhoneNumber(PhonebookSyncher.this.context, pc.phone));
                        }
                    }
                    this.logger.step("end format phone and add to list.");
                    if (readPageSize != pageSize) {
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Splits one page into updates and inserts by data id, with updates checked first;
         * contacts in neither set are skipped. Both run in a single transaction, so a failure
         * rolls back just this page and is logged, and avatars are preloaded only after a commit.
         * Returns the running insert count and last reported percent.
         */
        private Pair<Integer, Integer> updateOrAdd(SQLiteDatabase db, Set<Long> updateContactIds,
                                                   Set<Long> newContactIds, List<PinyinContact> contacts,
                                                   SQLiteStatement update, SQLiteStatement insert, int readDatabaeSize, int curProgress) {
            List<ContactRow> updateRows = new ArrayList<>();
            List<Long> updateOrAddRawContacts = new ArrayList<>();
            List<ContactRow> insertRows = new ArrayList<>();
            for (PinyinContact pc : contacts) {
                if (updateContactIds.contains(pc.dataId)) {
                    updateRows.add(toContactRow(pc));
                    // The list is kept free of duplicate contact ids before it goes to
                    // preloadAvatars.
                    if (!updateOrAddRawContacts.contains(Long.valueOf(pc.contactId))) {
                        updateOrAddRawContacts.add(Long.valueOf(pc.contactId));
                    }
                } else if (newContactIds.contains(pc.dataId)) {
                    insertRows.add(toContactRow(pc));
                }
            }
            int newDataCount = newContactIds.size();
            boolean successed = false;
            try {
                db.beginTransaction();
                for (ContactRow row : updateRows) {
                    bindUpdate(update, row);
                }
                for (ContactRow row2 : insertRows) {
                    bindInsert(insert, row2);
                    readDatabaeSize++;
                    // Reports only during the first sync with a listener, and only when
                    // newDataCount is above zero, which keeps the divisor in reportProgress
                    // non-zero.
                    if (!(!PhonebookSyncher.this.firstSync || PhonebookSyncher.this.listener == null || newDataCount <= 0)) {
                        curProgress = PhonebookSyncher.this.reportProgress(newDataCount, readDatabaeSize, curProgress);
                    }
                }
                db.setTransactionSuccessful();
                successed = true;
            } catch (Exception e) {
                BaseLogger.warnWithThrowable("yymeet-database", "PhonebookSyncher.updateOrAdd failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    BaseLogger.warnWithThrowable("yymeet-database", "PhonebookSyncher.updateOrAdd commit failed", e2);
                }
            }
            if (successed) {
                ContactPool.getInstance().preloadAvatars(updateOrAddRawContacts);
            }
            return new Pair<>(Integer.valueOf(readDatabaeSize), Integer.valueOf(curProgress));
        }

        /**
         * Builds a row from a contact: pinyin, T9 and search keys come from the name, and most
         * missing strings become "" so they are written as empty text rather than NULL; name and
         * phone may stay null.
         */
        private ContactRow toContactRow(PinyinContact contact) {
            ContactRow row = new ContactRow();
            row.dataId = contact.dataId;
            row.contactId = contact.contactId;
            row.name = contact.name;
            // The pinyin array is computed once and shared by pinyin1, pinyin2 and the sort name.
            String[] yys = PinyinUtil.toPinyinArray(PhonebookSyncher.this.context, contact.name);
            row.pinyin1 = PinyinUtil.getPinyin1(yys);
            row.pinyin2 = PinyinUtil.getPinyin2(yys);
            row.sortPinyinName = PinyinUtil.getSortPinyinName(yys, contact.name);
            if (row.sortPinyinName == null) {
                row.sortPinyinName = "";
            }
            // The T9 keys come from the two pinyin forms, so they follow whatever getPinyin1 and
            // getPinyin2 return.
            row.t91 = PinyinT9Utils.toT9(row.pinyin1);
            row.t92 = PinyinT9Utils.toT9(row.pinyin2);
            row.searchPinyin = PinyinUtil.getSearchPinyin(PhonebookSyncher.this.context, contact.name);
            if (row.t91 == null) {
                row.t91 = "";
            }
            if (row.t92 == null) {
                row.t92 = "";
            }
            if (row.searchPinyin == null) {
                row.searchPinyin = "";
            }
            row.phone = contact.phone;
            String formatPhone = PhoneNumUtil.formatPhoneNumber(PhonebookSyncher.this.context, contact.phone);
            // When formatting yields nothing, the raw number is stored as the formatted
            // phone so the column still holds the number.
            if (TextUtils.isEmpty(formatPhone)) {
                row.formatPhone = contact.phone;
            } else {
                row.formatPhone = formatPhone;
            }
            row.phoneType = contact.phoneType;
            row.phoneTypeLabel = contact.phoneLabel == null ? "" : contact.phoneLabel;
            row.company = contact.company == null ? "" : contact.company;
            row.position = contact.position == null ? "" : contact.position;
            row.lookupKey = contact.lookupKey == null ? "" : contact.lookupKey;
            row.version = contact.version;
            row.rawContactId = contact.rawContactId;
            row.starred = contact.starred;
            return row;
        }

        /**
         * clearBindings runs first because bindings persist between executions; without it a null
         * field would keep the previous row's value. Strings that stay unbound are written as
         * NULL.
         */
        private void bindInsert(SQLiteStatement insert, ContactRow row) {
            insert.clearBindings();
            insert.bindLong(1, row.dataId);
            insert.bindLong(2, row.contactId);
            if (row.name != null) {
                insert.bindString(3, row.name);
            }
            if (row.pinyin1 != null) {
                insert.bindString(4, row.pinyin1);
            }
            if (row.pinyin2 != null) {
                insert.bindString(5, row.pinyin2);
            }
            if (row.t91 != null) {
                insert.bindString(6, row.t91);
            }
            if (row.t92 != null) {
                insert.bindString(7, row.t92);
            }
            if (row.phone != null) {
                insert.bindString(8, row.phone);
            }
            if (row.formatPhone != null) {
                insert.bindString(9, row.formatPhone);
            }
            insert.bindLong(10, row.phoneType);
            if (row.phoneTypeLabel != null) {
                insert.bindString(11, row.phoneTypeLabel);
            }
            if (row.company != null) {
                insert.bindString(12, row.company);
            }
            if (row.position != null) {
                insert.bindString(13, row.position);
            }
            if (row.lookupKey != null) {
                insert.bindString(14, row.lookupKey);
            }
            insert.bindLong(15, row.version);
            insert.bindLong(16, row.rawContactId);
            if (row.sortPinyinName != null) {
                insert.bindString(17, row.sortPinyinName);
            }
            if (row.searchPinyin != null) {
                insert.bindString(18, row.searchPinyin);
            }
            insert.bindLong(19, row.starred);
            insert.executeInsert();
        }

        /**
         * Path for small change sets: all new rows go in one transaction, so a failure rolls back
         * every insert and is only logged. The progress counter i moves only while progress is
         * being reported.
         */
        private void addLocal(SQLiteDatabase db, Set<Long> newContactIds, List<PinyinContact> remoteContacts) {
            List<ContactRow> rows = new ArrayList<>();
            for (PinyinContact pc : remoteContacts) {
                if (newContactIds.contains(pc.dataId)) {
                    rows.add(toContactRow(pc));
                }
            }
            int newCount = rows.size();
            int newDataCount = newContactIds.size();
            StringBuilder sb = new StringBuilder();
            try {
                // Compiled inside the try, so a compile failure is logged like any other insert
                // failure.
                SQLiteStatement insert = db.compileStatement(this.insertSql);
                db.beginTransaction();
                int i = 0;
                int curProgress = -1;
                for (ContactRow row : rows) {
                    bindInsert(insert, row);
                    if (PhonebookSyncher.this.firstSync && PhonebookSyncher.this.listener != null && newDataCount > 0) {
                        i++;
                        curProgress = PhonebookSyncher.this.reportProgress(newDataCount, i, curProgress);
                    }
                    if (DebugFlags.DEBUG) {
                        sb.append("add-- ").append(row.describe()).append("\n");
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BaseLogger.warnWithThrowable("PhonebookSyncher", "addLocal failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    BaseLogger.warnWithThrowable("PhonebookSyncher", "addLocal failed", e2);
                }
                if (DebugFlags.DEBUG) {
                    BaseLogger.info("yymeet-phonebook", sb.append("end add rows in transaction \n").append("PhonebookSyncher add local count=" + newCount).toString());
                }
            }
            BaseLogger.info("PhonebookSyncher", "PhonebookSyncher add local count=" + newCount);
        }

        /**
         * Indexes match updateSql: 1 to 17 are the contact fields, 20 is starred and 21 is the
         * data_id in the WHERE clause; clearBindings stops values leaking in from the previous
         * row.
         */
        private void bindUpdate(SQLiteStatement update, ContactRow row) {
            update.clearBindings();
            update.bindLong(1, row.contactId);
            if (row.name != null) {
                update.bindString(2, row.name);
            }
            if (row.pinyin1 != null) {
                update.bindString(3, row.pinyin1);
            }
            if (row.pinyin2 != null) {
                update.bindString(4, row.pinyin2);
            }
            if (row.t91 != null) {
                update.bindString(5, row.t91);
            }
            if (row.t92 != null) {
                update.bindString(6, row.t92);
            }
            if (row.phone != null) {
                update.bindString(7, row.phone);
            }
            if (row.formatPhone != null) {
                update.bindString(8, row.formatPhone);
            }
            update.bindLong(9, row.phoneType);
            if (row.phoneTypeLabel != null) {
                update.bindString(10, row.phoneTypeLabel);
            }
            if (row.company != null) {
                update.bindString(11, row.company);
            }
            if (row.position != null) {
                update.bindString(12, row.position);
            }
            if (row.lookupKey != null) {
                update.bindString(13, row.lookupKey);
            }
            update.bindLong(14, row.version);
            update.bindLong(15, row.rawContactId);
            if (row.sortPinyinName != null) {
                update.bindString(16, row.sortPinyinName);
            }
            if (row.searchPinyin != null) {
                update.bindString(17, row.searchPinyin);
            }
            // uid (18) and linked_primary_data_id (19) stay unbound and are written as null
            update.bindLong(20, row.starred);
            update.bindLong(21, row.dataId);
            update.execute();
        }

        /**
         * Path for small change sets: all updates go in one transaction; avatars and the cache's
         * phone map are refreshed only if it commits.
         */
        private void updateLocal(SQLiteDatabase db, Set<Long> updateContactIds, List<PinyinContact> remoteContacts) {
            HashMap<String, String> phoneMap = new HashMap<>();
            List<ContactRow> rows = new ArrayList<>();
            List<Long> updateOrAddRawContacts = new ArrayList<>();
            for (PinyinContact pc : remoteContacts) {
                if (updateContactIds.contains(pc.dataId)) {
                    if (!updateOrAddRawContacts.contains(Long.valueOf(pc.contactId))) {
                        updateOrAddRawContacts.add(Long.valueOf(pc.contactId));
                    }
                    // phoneMap maps each contact's phone to its name and is pushed to
                    // ContactCache only after the update transaction commits.
                    phoneMap.put(pc.phone, pc.name);
                    rows.add(toContactRow(pc));
                }
            }
            int updateDatacount = rows.size();
            boolean successed = false;
            StringBuilder sb = new StringBuilder();
            try {
                SQLiteStatement update = db.compileStatement(this.updateSql);
                db.beginTransaction();
                sb.append("begin update rows in transaction");
                for (ContactRow row : rows) {
                    bindUpdate(update, row);
                    if (DebugFlags.DEBUG) {
                        sb.append("unpdate-- ").append(row.describe()).append("\n");
                    }
                }
                db.setTransactionSuccessful();
                successed = true;
            } catch (Exception e) {
                BaseLogger.warnWithThrowable("PhonebookSyncher", "updateLocal failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    BaseLogger.warnWithThrowable("PhonebookSyncher", "updateLocal failed", e2);
                }
                if (DebugFlags.DEBUG) {
                    BaseLogger.info("yymeet-phonebook", sb.append("end update rows in transaction \n").append("PhonebookSyncher update local count=" + updateDatacount).toString());
                }
            }
            if (successed) {
                ContactPool.getInstance().preloadAvatars(updateOrAddRawContacts);
                ContactCache.updatePhoneMap(PhonebookSyncher.this.context, phoneMap);
            }
            BaseLogger.info("PhonebookSyncher", "PhonebookSyncher update local count=" + updateDatacount);
        }

        /**
         * Builds a literal IN list from the Long ids, dropping the trailing comma; callers pass a
         * non-empty list. A count that differs from the list size is only logged.
         */
        private void deleteLocal(SQLiteDatabase db, List<Long> contactIds) {
            StringBuilder sb = new StringBuilder();
            sb.append("data_id IN (");
            for (Long id : contactIds) {
                sb.append(id).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            try {
                int actual = db.delete("sub_phonebook", sb.toString(), null);
                if (actual != contactIds.size()) {
                    BaseLogger.warn("PhonebookSyncher", "PhonebookSyncher delete count not same expect=" + contactIds.size() + ", actual=" + actual);
                }
                BaseLogger.info("PhonebookSyncher", "PhonebookSyncher delete local count=" + actual);
                if (DebugFlags.DEBUG) {
                    BaseLogger.info("yymeet-phonebook", "delete-- " + sb.toString());
                }
            } catch (Exception e) {
                BaseLogger.warnWithThrowable("PhonebookSyncher", "PhonebookSyncher fail to delete local", e);
            }
        }

        /**
         * Maps data_id to (version, contact_id) for every stored row; a null cursor gives an empty
         * map, which makes every device entry count as new.
         */
        private Map<Long, Pair<Integer, Long>> loadLocalVersions(SQLiteDatabase db) {
            Map<Long, Pair<Integer, Long>> result = new HashMap<>();
            Cursor cursor = db.query("sub_phonebook", new String[]{"data_id", "version", "contact_id"}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.put(Long.valueOf(cursor.getLong(0)), new Pair<>(Integer.valueOf(cursor.getInt(1)), Long.valueOf(cursor.getLong(2))));
                }
                cursor.close();
            }
            return result;
        }

        /**
         * True at most once per 24 hours (86,400,000 ms); with no stored time the default of 0
         * makes the first call return true. Returning true records the current time at once,
         * before any starred sync runs.
         */
        private boolean needSynsStarredContact() {
            SharedPreferences sp = PhonebookSyncher.this.context.getSharedPreferences("SynsStarredContact", Context.MODE_MULTI_PROCESS);
            long lastSynsTime = sp.getLong("lastSync", 0);
            if (System.currentTimeMillis() - lastSynsTime <= 86400000) {
                return false;
            }
            sp.edit().putLong("lastSync", System.currentTimeMillis()).apply();
            return true;
        }
    }

    /**
     * The three callbacks are used only during the first sync.
     */
    public interface SyncListener {
        void onProgress(int progress);

        void onSyncFinish();

        void onSyncStart();
    }

    /**
     * In-memory form of one sub_phonebook row, filled by toContactRow and written by bindInsert or
     * bindUpdate.
     */
    private static class ContactRow {
        String phone;
        String formatPhone;
        long phoneType;
        String phoneTypeLabel;
        String company;
        String position;
        String lookupKey;
        long version;
        long rawContactId;
        String sortPinyinName;
        String searchPinyin;
        int starred;
        String name;
        String pinyin1;
        String pinyin2;
        String t91;
        String t92;
        long dataId;
        long contactId;

        /**
         * Only used to build debug log text when DebugFlags.DEBUG is set.
         */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            sb.append("dataId:").append(this.dataId).append(" contactId:").append(this.contactId).append(" version:").append(this.version).append(" name:").append(this.name).append(" phone:").append(this.phone).append(" phoneType").append(this.phoneType).append(" company:").append(this.company).append(" position:").append(this.position).append(" lookupKey:").append(this.lookupKey).append(" searchPinyin:").append(this.searchPinyin).append(" rawContactId:").append(this.rawContactId).append(" starred:").append(this.starred);
            return sb.toString();
        }
    }
}
