/*
 * Keeps an in-memory, newest-first list of friend requests and introductions read from the local
 * database, plus a count of unread ones, and hands each new list to registered listeners. init
 * registers one content observer on three provider URIs, and while delivery is enabled their
 * changes are debounced into reloads. A load task runs on the shared contact executor, queries
 * both tables, asks for user info on uids not yet known, and posts its result to the main-thread
 * handler wrapped in a delivery task. The paused and loading flags and the loader field are shared
 * between the main thread and that worker, and reset drops listeners, pending work and the current
 * list.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.FriendIntroduceProvider;
import com.yy.yymeet.content.FriendRequestProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendRequestCache {
    public interface FriendRequestListener {
        public void onRequestsChanged(List<ContactNotice> list);
    }

    final static String tag = FriendRequestCache.class.getSimpleName();

    private static FriendRequestCache instance;

    public static FriendRequestCache getInstance() {
        if (instance == null) {
            instance = new FriendRequestCache();
        }
        return instance;
    }

    private Context context;
    private ContentObserver observer;
    /**
     * Latest delivered list, replaced wholesale by deliverResult; null before the first delivery
     * and after reset.
     */
    List<ContactNotice> requests;
    /**
     * Current load task, reused across loads unless load is asked to refresh while one is running.
     */
    private FriendRequestLoadTask loader;

    /**
     * Main-thread handler used both for the observer's debounced refresh and for posting load
     * results back from the executor.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True until a result is delivered; set again when a task starts running and by reset.
     */
    private boolean loading = true;
    /**
     * While true, deliverResult discards results and the observer ignores change notifications; it
     * starts true and only pause() clears it.
     */
    boolean paused = true;

    /**
     * Written on the executor thread by queryRequests and read here by getUnreadCount.
     */
    private int unreadCount;

    private Set<FriendRequestListener> listeners = new HashSet<FriendRequestCache.FriendRequestListener>();

    private FriendRequestCache() {

    }

    public void init(Context context) {
        BaseLogger.verbose(tag, "init");
        // Keeps the application context, since the singleton holds it until deinit.
        this.context = context.getApplicationContext();
        // The same observer instance serves all three registrations, with descendant URIs
        // included, so a change on any of them feeds one debounce.
        observer = new FriendRequestObserver();
        this.context
                .getContentResolver()
                .registerContentObserver(FriendRequestProvider.CONTENT_URI,
                        true, observer);

        this.context
                .getContentResolver()
                .registerContentObserver(FriendIntroduceProvider.CONTENT_URI,
                        true, observer);

        this.context
                .getContentResolver()
                .registerContentObserver(
                        FriendRequestProvider.CONTENT_URI_ALT, true, observer);
    }

    public void deinit() {
        BaseLogger.verbose(tag, "deinit");
        reset();
        // Guard makes deinit before init, or a second deinit, skip unregistering.
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            context = null;
        }
    }

    public void pause() {
        // Enables delivery and observer handling, then starts a load that reuses the existing task
        // if there is one.
        paused = false;
        load(false);
    }

    public void reset() {
        // Setting paused makes deliverResult drop the result of any task still in flight.
        paused = true;
        loading = true;
        listeners.clear();
        if (loader != null) {
            // Asks the executor to drop the pending task; the loader field is kept, so the next
            // load may resubmit the same object.
            ContactExecutors.getInstance().getExecutor().remove(loader);
        }
        if (requests != null) {
            requests.clear();
            requests = null;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public List<ContactNotice> getRequests() {
        return requests;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Scans in list order (newest first) and returns the first notice of type 0 whose msgId equals
     * uid; null when nothing is loaded or nothing matches.
     */
    public ContactNotice getRequestById(int uid) {
        if (requests != null && !requests.isEmpty()) {
            for (ContactNotice notice : requests) {
                if (notice.type == 0
                        && notice.msgId == uid) {
                    return notice;
                }
            }
        }
        return null;
    }

    void load(boolean refresh) {
        // A new task is made only on the first load, or when a refresh is asked for while a load
        // is in progress; the old task is then marked cancelled so its result is ignored if it
        // finishes. Otherwise the same task object is resubmitted.
        if (loader == null || (loading && refresh)) {
            if (loader != null) {
                loader.cancelled = true;
                ContactExecutors.getInstance().cancel(loader);
                loading = false;
            }
            loader = new FriendRequestLoadTask();
        }
        // Skips submitting when the task is already waiting in the queue, so repeated triggers
        // collapse into one pending load.
        if (!ContactExecutors.getInstance().isQueued(loader)) {
            ContactExecutors.getInstance().getExecutor().execute(loader);
        }
    }

    /**
     * Collects each msgId, removes ids returned by ContactInfoUtils.getAllUids, and asks
     * UserInfoPuller for the rest; e.g. msgIds [5, 7, 5] with 7 known leave [5, 5], passed on as
     * is.
     */
    private void fetchUserInfo(List<ContactNotice> requests) {
        if (context != null) {
            List<Integer> uids = new ArrayList<Integer>();
            for (ContactNotice notice : requests) {
                uids.add(notice.msgId);
            }
            uids.removeAll(ContactInfoUtils.getAllUids(context));
            if (!uids.isEmpty()) {
                int[] arr = new int[uids.size()];
                int i = 0;
                for (int id : uids) {
                    arr[i++] = id;
                }
                try {
                    UserInfoPuller.getInstance(context).fetchUserInfos(arr,
                            new FriendHelperCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class FriendRequestObserver extends ContentObserver {
        FriendRequestCache owner() {
            return FriendRequestCache.this;
        }

        /**
         * Built once per observer so removeCallbacks cancels the very runnable that postDelayed
         * queued.
         */
        private Runnable refreshTask = new ChangeObserverTask(this);

        public FriendRequestObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true also reports changes the app itself triggers.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Ignored while paused; otherwise any pending refresh is cancelled and rescheduled 200
            // ms later, so five changes 50 ms apart give a single refresh 200 ms after the last
            // one.
            if (!paused) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 200);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Routes the URI-aware overload into the same debounce logic.
            this.onChange(selfChange);
        }

    }

    class FriendRequestLoadTask implements Runnable {
        /**
         * Set by load when a newer task replaces this one; deliverResult then discards this task's
         * result.
         */
        public boolean cancelled = false;

        @Override
        public void run() {
            // Marks a load as in progress from the worker thread before querying.
            loading = true;
            List<ContactNotice> list = queryRequests();
            // The result is handed back to the main thread through the handler rather than stored
            // here.
            handler.post(new ListDeliveryTask(this, list));
        }

        private List<ContactNotice> queryRequests() {
            // Stays null when the cache has no context (before init or after deinit);
            // deliverResult turns null into an empty list.
            List<ContactNotice> list = null;
            if (context != null) {
                list = new ArrayList<ContactNotice>();

                DatabaseHelper.init(context);
                SQLiteDatabase db = DatabaseHelper.getDatabase();
                // Merges introductions, with source and chatUnReadCount fixed at 0, with requests,
                // whose chatUnReadCount counts unread friendrequestchat rows for that uid; both
                // selects must keep the same column order for UNION ALL, and rows come newest
                // first with _id breaking ties.
                Cursor cursor = db
                        .rawQuery(
                                "SELECT _id, uid, type, name, leavemsg, hasHandled, isReaded, "
                                        + "hasShown, timestamp, weight, need_show, extra, 0 as source, 0 as chatUnReadCount FROM friendintroduce "
                                        + " UNION ALL SELECT _id, uid, type, name, leavemsg, hasHandled, "
                                        + "isReaded, hasShown, timestamp, weight, need_show, extra, source,  (select count(1) from friendrequestchat "
										+ "where chat_uid = friendrequest.uid and  friendrequestchat.isRead = 0) as chatUnReadCount "
                                        + "FROM friendrequest ORDER BY timestamp DESC, _id DESC",
                                null);
                int count = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            ContactNotice req = FriendRequestUtils
                                    .fromCursorWithAdditionalValue(cursor);
                            // Counts rows that are shown and whose readFlag is not 1; e.g.
                            // (needShow, readFlag) of (true,0), (true,1), (false,0) give a count
                            // of 1.
                            if (req.needShow
                                    && req.readFlag != 1) {
                                count = count + 1;
                            }
                            list.add(req);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // Updated before delivery, even if this task is later cancelled or paused.
                unreadCount = count;
                // Runs synchronously on the worker, so the list is only posted after the user info
                // request has been issued.
                fetchUserInfo(list);
            }

            return list;
        }

        final void deliverResult(List<ContactNotice> list) {
            loading = false;
            // A cancelled or paused result still clears loading but leaves requests and listeners
            // untouched.
            if (!cancelled && !paused) {
                if (list == null) {
                    requests = new ArrayList<ContactNotice>();
                } else {
                    requests = list;
                }
                notifyListeners(requests);
            }
        }
    }

    public void addListener(FriendRequestListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeListener(FriendRequestListener l) {
        if (l != null) {
            listeners.remove(l);
        }

    }

    void notifyListeners(List<ContactNotice> list) {
        // Iterates over a copy so a listener can add or remove itself during the callback without
        // a ConcurrentModificationException.
        Set<FriendRequestListener> listeners2 = new HashSet<FriendRequestCache.FriendRequestListener>(
                listeners);
        for (FriendRequestListener listener : listeners2) {
            listener.onRequestsChanged(list);
        }
    }

}
