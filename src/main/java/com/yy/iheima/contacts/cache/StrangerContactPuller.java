/*
 * Pulls user info for uids not already stored locally, in batches of up to 80. addUids submits a
 * PullTask, which appends new uids to pullingUids and schedules BatchPullTask; that task forms a
 * batch in batchUids and calls queryAndSave, and PullResultCallback schedules the next batch or
 * notifies listeners. While the pulling flag is set, PullTask defers its uids by 1500 ms instead,
 * merging them into one pending retry.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.iheima.content.ContactInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pulls the user info of stranger uids in batches and notifies listeners when all are pulled.
 */
public class StrangerContactPuller {
    static final String TAG = "StrangerContactInfoPuller";
    private static StrangerContactPuller instance;

    /**
     * Uids queued by addUids while the network is down; the next addUids with the network up
     * drains them back into a pull.
     */
    private Set<Integer> pendingUids = new HashSet<Integer>();
    /**
     * The one pending deferral posted on the work handler; PullTask merges new uids into it rather
     * than posting a second one.
     */
    private DelayedPullTask retryTask;

    /**
     * Weak references, so a registered callback does not keep its owner alive; callers must keep
     * their own reference.
     */
    Set<WeakReference<PullCallback>> listeners = new HashSet<WeakReference<PullCallback>>();

    List<Integer> pullingUids = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * The batch in flight; non-empty means BatchPullTask must not start another. BatchPullTask
     * locks on it while forming a batch.
     */
    List<Integer> batchUids = new ArrayList<Integer>();

    private Handler handler = new Handler(Looper.getMainLooper());

    AtomicBoolean pulling = new AtomicBoolean(false);
    private Runnable batchTask = new BatchPullTask(this);

    Context context;

    private StrangerContactPuller() {
        pendingUids = new HashSet<Integer>();
    }

    public static synchronized StrangerContactPuller getInstance() {
        if (instance == null) {
            instance = new StrangerContactPuller();
        }

        return instance;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    final void scheduleBatch() {
        // Skips submitting when the same batchTask is already waiting, so repeated calls collapse
        // into one run.
        if (!ContactExecutors.getInstance().isQueued(batchTask)) {
            ContactExecutors.getInstance().getExecutor().execute(batchTask);
        }
    }

    private void pullUids(List<Integer> uids) {
        if (uids != null && uids.size() > 0) {
            ContactExecutors.getInstance().getExecutor().execute(new PullTask(uids));
        }
    }

    /**
     * Pulls the info of the given uids, or keeps them in the local set when the network is unavailable.
     */
    public void addUids(List<Integer> uids) {
        if (FileUtil2.isNetworkAvailable(context)) {
            // Uids held back while offline are pulled first, as their own task, before the new
            // ones.
            if (!pendingUids.isEmpty()) {
                pullUids(new ArrayList<Integer>(pendingUids));
                pendingUids.clear();
            }
            pullUids(uids);
        } else {
            // Offline uids are kept in a set, so duplicates collapse; they wait until a later
            // addUids call finds the network up.
            pendingUids.addAll(uids);
        }
    }

    /**
     * Starts the pull of one batch when the service is connected; a service that is not connected
     * or unbound simply skips the pull.
     */
    final void queryAndSave(List<Integer> uids) {

        if (!uids.isEmpty()) {
            if (DebugFlags.enabled) {
                BaseLogger.info(TAG, "StrangerContactInfoPuller#queryContactsInfoAndSaveInDb -> " + FileUtil2.listToString(uids));
            }

            if (ServiceStatus.isConnected()) {
                try {
                    UserInfoPuller.getInstance(context).pullUserInfos(uids, new PullResultCallback(this, uids));
                } catch (YYServiceUnboundException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Runs once the pull request is issued, not answered, so batchUids is emptied and another
        // batch can be formed before PullResultCallback arrives.
        batchUids.clear();
        scheduleBatch();
    }

    /**
     * Notified when all pulling uids are done.
     */
    public interface PullCallback {
        void onDone();
    }

    public void addListener(PullCallback listener) {
        if (listener != null) {
            // Each call adds a new reference, so adding the same callback twice yields two entries
            // and two onDone calls.
            listeners.add(new WeakReference<PullCallback>(listener));
        }
    }

    public void removeListener(PullCallback listener) {
        if (listener != null) {
            Iterator<WeakReference<PullCallback>> itrs = listeners.iterator();
            while (itrs.hasNext()) {
                PullCallback cb = itrs.next().get();
                if (cb == listener) {
                    itrs.remove();
                }
            }
        }
    }

    public void notifyListeners() {
        // Posts to the main looper, so onDone runs there whatever thread calls this.
        handler.post(new NotifyPullDoneTask(this));
    }

    private class DelayedPullTask implements Runnable {
        private List<Integer> uids;

        public DelayedPullTask(List<Integer> uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            if (uids != null && uids.size() > 0) {
                ContactExecutors.getInstance().getExecutor().execute(new PullTask(uids));
            }
        }
    }

    private class PullTask implements Runnable {
        private List<Integer> uids;

        public PullTask(List<Integer> uids) {
            this.uids = uids;
        }

        @Override
        public void run() {

            // The pool must be ready and no batch step running; otherwise the uids are retried
            // after 1500 ms.
            if (ContactPool.getInstance().isReady() && !pulling.get()) {

                synchronized (uids) {

                    Set<Integer> existUids = null;

                    try {
                        // A failed lookup is logged and treated as no stored uids, so all the uids
                        // go on to the pull.
                        existUids = ContactInfoUtils.getExistingUids(context, uids);
                    } catch (Exception e) {
                        String msg = e.getMessage() == null ? "empty message" : e.getMessage();
                        BaseLogger.warn(TAG, msg, e);
                    }
                    if (existUids != null) {
                        BaseLogger.debug(TAG, "exists size:" + existUids.size());
                        uids.removeAll(existUids);
                    }

                    // Drops uids already queued, so [1,2,3] with 2 queued appends only 1 and 3.
                    uids.removeAll(pullingUids);

                    if (uids.isEmpty()) {
                        BaseLogger.debug(TAG, "mUids is empty");
                    } else {
                        pullingUids.addAll(uids);
                        scheduleBatch();
                    }
                }

            } else {
                // Only one retry is pending at a time. A new list is merged with the earlier
                // retry's uids into the retry that replaces it.
                if (retryTask != null) {
                    if (retryTask.uids != null && retryTask.uids.equals(uids)) {
                        ThreadUtil.getWorkHandler().removeCallbacks(retryTask);
                        ThreadUtil.getWorkHandler().postDelayed(retryTask, 1500);
                    } else {
                        ThreadUtil.getWorkHandler().removeCallbacks(retryTask);
                        // New uids come first, then earlier ones not yet present: new [1,2] and
                        // old [2,3] give [1,2,3].
                        List<Integer> merged = new ArrayList<Integer>(uids);
                        if (retryTask.uids != null) {
                            synchronized (retryTask.uids) {
                                for (Integer uid : retryTask.uids) {
                                    if (!merged.contains(uid)) {
                                        merged.add(uid);
                                    }
                                }
                            }
                        }
                        retryTask = new DelayedPullTask(merged);
                        ThreadUtil.getWorkHandler().postDelayed(retryTask, 1500);
                    }
                } else {
                    retryTask = new DelayedPullTask(uids);
                    ThreadUtil.getWorkHandler().postDelayed(retryTask, 1500);
                }
            }
        }
    }
}
