/*
 * Fetches info for user uids from a service. Each batch first drops uids that ContactInfoUtils
 * reports as existing and uids already in uidQueue. The rest are appended to uidQueue, and the
 * shared pullTask is scheduled on QueryExecutor. Without a network connection, uids go to
 * deferredUids instead. While ContactPool is not initialized or a pull is running, a batch is
 * retried 1.5 s later through one DelayedPullTask on the other-thread handler. pullUserInfo sends
 * a batch to UserInfoPuller with a PullCallback, then reschedules pullTask.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class StrangerContactInfoPuller {
	private static StrangerContactInfoPuller instance;

	/**
	 * Receives uids that arrive while no network is available; enqueueUids adds to this set
	 * instead of pulling them.
	 */
	private Set<Integer> deferredUids = null;

	Context context;
	Set<PullListener> listeners = new HashSet<PullListener>();

	/**
	 * Synchronized because PullUidsTask runs on pool threads and appends to it; any uid already
	 * listed here is filtered out of new batches.
	 */
	List<Integer> uidQueue = Collections.synchronizedList(new ArrayList<Integer>());

	List<Integer> pullingUids = new ArrayList<Integer>();


	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * While this is true, PullUidsTask defers its batch instead of filtering it.
	 */
	AtomicBoolean pulling = new AtomicBoolean(false);

	/**
	 * Holds the single pending delayed retry; a deferred batch with a different list replaces it.
	 */
	private DelayedPullTask pendingTask;

	private Runnable pullTask = new PullRunnable(this);


	private StrangerContactInfoPuller() {
		this.deferredUids = new HashSet<Integer>();
	}

	public static synchronized StrangerContactInfoPuller getInstance() {
		if (instance == null) {
			instance = new StrangerContactInfoPuller();
		}
		return instance;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	void schedulePull() {
		// isQueued sees only waiting tasks. Calls made while pullTask waits add nothing, but a
		// call made while it runs queues one more run.
		if (!QueryExecutor.getInstance().isQueued(pullTask)) {
			QueryExecutor.getInstance().getExecutor().execute(pullTask);
		}
	}

	private void submitPull(List<Integer> uids) {
		if ((uids != null) && (uids.size() > 0)) {
			QueryExecutor.getInstance().getExecutor().execute(new PullUidsTask(uids));
		}
	}

	/**
	 * The list is kept by reference, and PullUidsTask later removes entries from it, so the
	 * caller's list gets modified.
	 */
	public void enqueueUids(final List<Integer> uids) {
		if (NetworkUtil.isNetworkAvailable(this.context))
			submitPull(uids);
		else
			this.deferredUids.addAll(uids);
	}

	/**
	 * pullingUids is cleared right after handing it to pullUserInfo; the pull and its callback get
	 * their own copy of the list.
	 */
	final void pullUserInfo(List<Integer> uids) {
		// An empty list sends nothing but still clears pullingUids and reschedules pullTask. A
		// batch is sent only while YYGlobals reports the service bound, and an unbound exception
		// is printed and the batch is dropped.
		if (!uids.isEmpty()) {
			if (DebugFlags.debugEnabled) {
				LevelLogUtil.info("StrangerContactInfoPuller", "pull user info -> " + uids);
			}
			if (YYGlobals.isBound())
				try {
					List<Integer> batch = new ArrayList<Integer>(uids);
					UserInfoPuller.getInstance(context).pullUsers(batch, new PullCallback(this, batch));
				}
			catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		pullingUids.clear();

		schedulePull();
	}

	public void requestPull() {
		// Posts ListenerNotifier to the main-looper handler.
		this.handler.post(new ListenerNotifier(this));
	}

	public static abstract interface PullListener {

		public abstract void onUpdated();
	}
	private class PullUidsTask implements Runnable {
		private List<Integer> uids = null;

		public PullUidsTask(List<Integer> uids) {
			this.uids = uids;
		}

		@Override
		public void run() {
			// Not ready yet: retry the same uids after a delay.
			if ((!ContactPool.getInstance().isInitialized()) || (StrangerContactInfoPuller.this.pulling.get())) {
				// An equal pending list just has its 1500 ms timer restarted. For example, pending
				// [1,2] and new [1,2] reposts the same task, while a new [3] drops the [1,2] retry
				// and schedules [3] instead.
				if (StrangerContactInfoPuller.this.pendingTask != null) {
					if ((StrangerContactInfoPuller.this.pendingTask.uids != null)
							&& (StrangerContactInfoPuller.this.pendingTask.uids.equals(this.uids)))
					{
						ThreadHandlers.getOtherHandler().removeCallbacks(StrangerContactInfoPuller.this.pendingTask);
						ThreadHandlers.getOtherHandler().postDelayed(StrangerContactInfoPuller.this.pendingTask, 1500L);
					} else {
						ThreadHandlers.getOtherHandler().removeCallbacks(StrangerContactInfoPuller.this.pendingTask);
						StrangerContactInfoPuller.this.pendingTask = new StrangerContactInfoPuller.DelayedPullTask(this.uids);
						ThreadHandlers.getOtherHandler().postDelayed(StrangerContactInfoPuller.this.pendingTask, 1500L);
					}
				} else {
					StrangerContactInfoPuller.this.pendingTask = new StrangerContactInfoPuller.DelayedPullTask(this.uids);
					ThreadHandlers.getOtherHandler().postDelayed(StrangerContactInfoPuller.this.pendingTask, 1500L);
				}
				return;
			}
			// DelayedPullTask reuses this same list object, so locking on it keeps removals and
			// reads of one batch from overlapping.
			synchronized (this.uids) {
				Set<Integer> exists = null;
				try {
					exists = ContactInfoUtils.getExistingUids(StrangerContactInfoPuller.this.context, this.uids);
				} catch (Exception e) {
					LevelLogUtil.errorWithThrowable("StrangerContactInfoPuller", e.getMessage() == null ? "empty message" : e.getMessage(), e);
				}
				// exists stays null when the lookup throws, and then no uid is filtered as
				// existing.
				if (exists != null) {
					LevelLogUtil.debug("StrangerContactInfoPuller", "exists size:" + exists.size());
					this.uids.removeAll(exists);
				}
				// For example, uids [1,2,3] with exists {2} and uidQueue [3] leave [1], which is
				// appended to uidQueue.
				this.uids.removeAll(StrangerContactInfoPuller.this.uidQueue);
				if (this.uids.isEmpty()) {
					LevelLogUtil.debug("StrangerContactInfoPuller", "mUids is empty");
					return;
				}
				StrangerContactInfoPuller.this.uidQueue.addAll(this.uids);
				StrangerContactInfoPuller.this.schedulePull();
			}
		}
	}

	private class DelayedPullTask implements Runnable {

		private List<Integer> uids = null;

		public DelayedPullTask(List<Integer> uids) {
			this.uids = uids;
		}

		@Override
		public void run() {
			// Resubmits the same list as a new PullUidsTask on the pool, which checks readiness
			// again there.
			if ((this.uids != null) && (this.uids.size() > 0))
				QueryExecutor.getInstance().getExecutor().execute(new StrangerContactInfoPuller.PullUidsTask(this.uids));
		}
	}
}
