/*
 * Resolves phone numbers by querying the server in batches of up to 80, and records the uid and
 * type found for each phone. Phones arrive through pullForeground, onContactChanged or the repull
 * check, each going through pullPhonesAsync to CheckPhoneTask, which skips phones already resolved
 * or pending and appends the rest to pendingPhones. BatchQueryTask moves a batch into
 * pullingPhones and queries it; the answer comes back through onQueryUidSucceed or
 * onQueryUidFailed, and QueryResultTask with PullCompleteCallback starts the next batch. After the
 * last batch the listeners are told, the collected uids go to StrangerContactPuller and the pull
 * time is saved; a later repull check with at least six hours elapsed may requery every phone.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.PhoneUserQueryCallback;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class StrangerPuller implements ContactPool.ChangeListener, PhoneUserQueryCallback {
    public static final String TAG = "yymeet-contact";

    private static StrangerPuller instance;
    Context context = null;

    /**
     * Epoch milliseconds of the last completed pull, reloaded from preferences by RepullCheckTask;
     * 0 means none, so the next check sees six hours elapsed.
     */
    private long lastPullTime = 0;

    /**
     * Held strongly, unlike StrangerContactPuller's listeners, so callers must remove themselves.
     */
    Set<StrangerListener> listeners = new HashSet<StrangerListener>();

    /**
     * Phones queued for a query, in order; BatchQueryTask takes them from the head.
     */
    List<String> pendingPhones = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The batch in flight; non-empty means BatchQueryTask must not start another. Its lock guards
     * forming and resetting a batch.
     */
    List<String> pullingPhones = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Uids of type-14 results collected across batches until the last batch forwards them.
     */
    List<Integer> pendingUids = Collections.synchronizedList(new ArrayList<Integer>());

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Phone string to (uid, type) for every query result; written by QueryResultTask on the main
     * handler, cleared by RepullCheckTask and read by CheckPhoneTask and onContactChanged.
     */
    HashMap<String, Pair<Integer, Integer>> phoneToUidType = new HashMap<String, Pair<Integer, Integer>>();

    /**
     * Set while BatchQueryTask runs; CheckPhoneTask defers new phones while it is set.
     */
    AtomicBoolean pulling = new AtomicBoolean(false);
    private PostCheckPhoneTask postCheckTask;
    private Runnable checkPhonesTask = new PullCheckLauncher(this);
    private Runnable batchQueryTask = new BatchQueryTask(this);

    // Accessors for the private helpers, used by BatchQueryTask.
    static Long callPhoneToUid(StrangerPuller puller, String phone) {
        return puller.phoneToUid(phone);
    }

    static void callQueryUids(StrangerPuller puller, List<Long> uids) {
        puller.queryUids(uids);
    }

    private StrangerPuller() {
        ContactPool.getInstance().addListener(this);
    }

    public static synchronized StrangerPuller getInstance() {
        if (instance == null) {
            instance = new StrangerPuller();
        }

        return instance;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
        // The found uids go on to StrangerContactPuller, which needs the context to fetch them.
        StrangerContactPuller.getInstance().setContext(ctx);
    }

    public static void resetLastPullTime(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        // Writing 0 makes the next RepullCheckTask see at least six hours elapsed.
        pref.edit()
            .putLong("stranger_last_pull_time", 0)
            .apply();
    }

    /**
     * Needs setContext first; the value is kept in memory and in the app_status preferences.
     */
    final void saveLastPullTime() {
        lastPullTime = System.currentTimeMillis();
        SharedPreferences pref = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("stranger_last_pull_time", lastPullTime);
        editor.apply();
    }

    final void scheduleBatchQuery() {
        if (!ContactExecutors.getInstance().isQueued(batchQueryTask)) {
            ContactExecutors.getInstance().getExecutor().execute(batchQueryTask);
        }
    }

    private void pullPhonesAsync(Collection<String> phones) {
        if (phones != null && phones.size() > 0) {
            if (DebugFlags.enabled) {
                BaseLogger.debug(TAG, "StrangerPuller#pullAsync:" + FileUtil2.listToString(phones));
            }
            ContactExecutors.getInstance().getExecutor().execute(new CheckPhoneTask(phones));
        }
    }

    /**
     * phones must not be null. The new phones are merged into the stored unpulled set before any
     * network check, so offline phones are kept and picked up later by RepullCheckTask.
     */
    public void pullForeground(Collection<String> phones) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug(TAG, "pullForegroundAsync# phones:" + FileUtil2.listToString(phones));
        }
        Set<String> unPulledPhones = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
        if (unPulledPhones == null) {
            unPulledPhones = new HashSet<String>(phones.size());
        }
        if (BaseLogger.debuggable) {
            BaseLogger.debug(TAG, "pullForegroundAsync# syncRecordStorage.getUnPulledPhoneNumbers:" +
                    FileUtil2.listToString(unPulledPhones));
        }

        unPulledPhones.addAll(phones);
        SyncRecordStorage.getInstance().setUnPulledPhoneNumbers(unPulledPhones);

        if (FileUtil2.isNetworkAvailable(context)) {
            // Pulls the whole stored set, not only the new phones.
            pullPhonesAsync(unPulledPhones);
        }
    }

    public void checkNeedPull() {
        BaseLogger.debug(TAG, "checkNeedPull");
        // Runs PullCheckLauncher after 300 ms, which submits RepullCheckTask(true) to the contact
        // executor.
        ThreadUtil.getWorkHandler().postDelayed(checkPhonesTask, 300L);
    }

    private void queryUids(List<Long> uids) {
        // An empty list or a disconnected service sends nothing, and no callback follows.
        if (!uids.isEmpty()) {
            if (DebugFlags.enabled) {
                BaseLogger.info(TAG, "StrangerPuller#queryPhones -> " + FileUtil2.listToString(uids));
            }

            if (ServiceStatus.isConnected()) {
                try {
                    // The answer arrives through onQueryUidSucceed or onQueryUidFailed on this
                    // object.
                    OutletsApi.queryAppUidTypeByPhoneList(uids, this);
                } catch (YYServiceUnboundException ex) {
                    BaseLogger.error(TAG, ex.getMessage());
                }
            }
        }
    }

    public interface StrangerListener {
        void onStrangerChanged();
    }

    class CheckPhoneTask implements Runnable {

        private Collection<String> phones = new HashSet<String>();

        public CheckPhoneTask(Collection<String> phones) {
            // Copies into a private set under the source's lock, so later changes to the caller's
            // collection do not reach this task and duplicates collapse.
            synchronized (phones) {
                this.phones.addAll(phones);
            }
        }

        @Override
        public void run() {
            if (phones == null || phones.isEmpty()) {
                return;
            }

            // Otherwise the phones are deferred for 1500 ms through PostCheckPhoneTask.
            if (ContactPool.getInstance().isReady() && !pulling.get()) {
                synchronized (phones) {
                    // check exist data first
                    List<String> existedPhones = new ArrayList<String>();
                    List<Integer> existedUids = new ArrayList<Integer>();
                    try {
                        // Only type-14 entries count as resolved; phones resolved with another
                        // type go on to a fresh query.
                        for (Map.Entry<String, Pair<Integer, Integer>> entry : phoneToUidType.entrySet()) {
                            if (phones.contains(entry.getKey())) {
                                int type = entry.getValue().second;
                                if (type == 14) {
                                    existedPhones.add(entry.getKey());
                                    existedUids.add(entry.getValue().first);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while scanning is logged and the phones found so far are
                        // still used.
                        String msg = ex.getMessage() == null ? "empty message" : ex.getMessage();
                        BaseLogger.warn(TAG, msg, ex);
                    }

                    if (!existedPhones.isEmpty()) {
                        BaseLogger.debug(TAG, "CheckPhoneTask# existed size:" + existedPhones.size());
                        phones.removeAll(existedPhones);
                        // remove pulled phones from sync record
                        BaseLogger.verbose(TAG, "StrangerPuller#CheckPhoneTask, remove pulled phones");
                        SyncRecordStorage.getInstance().removePulledPhoneNumbers(existedPhones);

                        // update the phone uid cache for existed phones
                        ThreadUtil.getMainHandler().post(new SaveNamesTask(this, existedPhones, existedUids));
                    }

                    ArrayList<String> pendingPhonesCopy = new ArrayList<String>(pendingPhones);
                    // Drops phones already queued, so {a, b} with b pending appends only a.
                    phones.removeAll(pendingPhonesCopy);
                    // check phones is empty
                    if (phones.isEmpty()) {
                        BaseLogger.debug(TAG, "mPhones is empty, not need to query.");
                    } else {
                        pendingPhones.addAll(phones);
                        scheduleBatchQuery();
                    }
                }
            } else {
                if (postCheckTask != null) {
                    // The same phone set again just pushes the pending retry back by 1500 ms.
                    if (postCheckTask.phones != null && postCheckTask.phones.equals(phones)) {
                        ThreadUtil.getWorkHandler().removeCallbacks(postCheckTask);
                        ThreadUtil.getWorkHandler().postDelayed(postCheckTask, 1500);
                    } else {
                        // A different set cancels the pending retry and replaces it; the cancelled
                        // set is not merged in.
                        ThreadUtil.getWorkHandler().removeCallbacks(postCheckTask);

                        postCheckTask = new PostCheckPhoneTask(phones);
                        ThreadUtil.getWorkHandler().postDelayed(postCheckTask, 1500);
                    }
                } else {
                    postCheckTask = new PostCheckPhoneTask(phones);
                    ThreadUtil.getWorkHandler().postDelayed(postCheckTask, 1500);
                }
            }
        }
    }

    private class PostCheckPhoneTask implements Runnable {
        private Collection<String> phones;

        public PostCheckPhoneTask(Collection<String> phones) {
            this.phones = phones;
        }

        @Override
        public void run() {
            if (phones != null && phones.size() > 0) {
                if (DebugFlags.enabled) {
                    BaseLogger.debug(TAG, "StrangerPuller#PostCheckPhoneTask:" + FileUtil2.listToString(phones));
                }
                // Runs a fresh CheckPhoneTask, which checks readiness and the pulling flag again
                // and may defer once more.
                ContactExecutors.getInstance().getExecutor().execute(new CheckPhoneTask(phones));
            }
        }
    }

    private Long phoneToUid(String phone) {
        // An invalid phone maps to 0, which BatchQueryTask leaves out of the query; otherwise the
        // phone string is parsed as a long.
        if (!PhoneNumUtil.isValid(phone)) {
            return 0L;
        } else {
            return PhoneNumUtil.parseLong(phone);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onQueryUidSucceed(long[] phones, int[] uids, int[] uidTypes, long[] pulledPhones) {
        BaseLogger.debug(TAG, "onQueryUidSucceed phones:" + phones.length + ", remain phones:" + pendingPhones.size());

        // Result handling runs on the main handler as QueryResultTask.
        ThreadUtil.getMainHandler().post(new QueryResultTask(this, phones, uidTypes, uids, pulledPhones));
    }

    @Override
    public void onQueryUidFailed(int reason) {
        synchronized (pullingPhones) {
            // Phones also in pendingPhones are dropped first so they are not queued twice; the
            // rest go back to the tail of pendingPhones for another try.
            pullingPhones.removeAll(pendingPhones);

            pendingPhones.addAll(pullingPhones);
            pullingPhones.clear();
        }
        BaseLogger.debug(TAG, "onQueryUidFailed phones:" + pendingPhones.size());

        scheduleBatchQuery();
    }

    public synchronized boolean isPullDone() {
        Set<String> tobeCheckPhones = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
        // Done only when the stored unpulled set is null or empty and no phone is pending; phones
        // in the batch in flight are not counted.
        return tobeCheckPhones != null && tobeCheckPhones.size() > 0 ? false : pendingPhones.isEmpty();
    }

    public void addListener(StrangerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(StrangerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        // notify all stranger data is loaded.
        handler.post(new NotifyStrangerListenersTask(this));
        // Also notifies observers of the phonebook uri; needs setContext first.
        context.getContentResolver().notifyChange(PhonebookSyncher.phonebookUri, null);
    }

    @Override
    public void onContactChanged() {
        List<String> phones = new ArrayList<String>();
        try {
            List<SimpleContactStruct> contactStructs = ContactPool.getInstance().getFriendsSnapshot();
            if (contactStructs != null) {
                for (SimpleContactStruct phoneContact : contactStructs) {
                    // Only phones of contacts that are neither special nor friends, and not yet in
                    // phoneToUidType, are pulled.
                    if (!ContactPoolCache.isSpecialUid(phoneContact.uid)
                            && !ContactPool.getInstance().isFriendUid(phoneContact.uid)
                            && !TextUtils.isEmpty(phoneContact.phone) && !phoneToUidType.containsKey(phoneContact.phone)) {
                        phones.add(phoneContact.phone);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading the snapshot is logged and any phones gathered before it are
            // still pulled.
            BaseLogger.error("StrangerPuller", "onFriendLoaded can get phones " + e);
            e.printStackTrace();
        }

        if (!phones.isEmpty()) {
            pullPhonesAsync(phones);
        }
    }

    class RepullCheckTask implements Runnable {
        private boolean repullFlag = false;

        public RepullCheckTask(boolean flag) {
            repullFlag = flag;
        }

        @Override
        public void run() {
            SharedPreferences pref = context.getSharedPreferences("app_status",
                    Context.MODE_PRIVATE);
            // Reloads lastPullTime from preferences on each check, so a reset by resetLastPullTime
            // takes effect here.
            lastPullTime = pref.getLong("stranger_last_pull_time", 0);
            if (repullFlag) {
                long duration = System.currentTimeMillis() - lastPullTime;
                // 21600000 ms is six hours: a pull five hours ago gives 18000000 and only the
                // stored unpulled phones are pulled; seven hours ago enters this branch.
                if (duration >= 21600000L) {
                    boolean dirty = LoadFlag.getFlag();
                    if (dirty) {
                        // When LoadFlag reports true the check is posted again 1500 ms later
                        // through checkPhonesTask, repeating until the flag is false.
                        ThreadUtil.getWorkHandler().removeCallbacks(checkPhonesTask);
                        ThreadUtil.getWorkHandler().postDelayed(checkPhonesTask, 1500L);
                    } else {
                        BaseLogger.info(TAG, "StrangerPullerStranger data dirty. Repull all. "
                                + "Repull time period:21600000");

                        // The set merges sub-phonebook numbers with non-friend contact phones, so
                        // a phone in both is pulled once.
                        List<String> phones = PhoneContacts.getSubPhonebookNumbers(context);
                        Set<String> names = new HashSet<String>();
                        if (phones != null) {
                            names.addAll(phones);
                        }

                        List<SimpleContactStruct> contactStructs = ContactPool.getInstance().getFriendsSnapshot();
                        if (contactStructs != null) {
                            for (SimpleContactStruct phoneContact : contactStructs) {
                                if (!ContactPoolCache.isSpecialUid(phoneContact.uid)
                                        && !ContactPool.getInstance().isFriendUid(phoneContact.uid)
                                        && !TextUtils.isEmpty(phoneContact.phone)) {
                                    names.add(phoneContact.phone);
                                }
                            }
                        }
                        // Clearing the map makes CheckPhoneTask and onContactChanged treat every
                        // phone as unresolved, so all are queried again.
                        phoneToUidType.clear();
                        if (!names.isEmpty()) {
                            pullPhonesAsync(names);
                        }
                    }
                } else {
                    Set<String> unpulledPhones = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
                    if (unpulledPhones != null && unpulledPhones.size() > 0) {
                        BaseLogger.info(TAG, "Have unpulled phone numbers. size:" + unpulledPhones.size());
                        pullPhonesAsync(unpulledPhones);
                    }
                }
            }
        }
    }
}
