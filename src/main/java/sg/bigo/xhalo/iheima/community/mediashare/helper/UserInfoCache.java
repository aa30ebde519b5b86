/*
 * Serves a user's nickname, avatar URL and gender from a 500-entry in-memory LRU and reloads stale
 * entries in the background. getUserInfo returns what is cached and, when a listener is given and
 * the entry is missing or over a minute old, posts FetchUserTask to the database thread; that task
 * either serves the stored row and queues a version check, or queues a network fetch. Queued uids
 * sit in two maps guarded by this object's lock and are flushed in batches 200 ms after the last
 * addition by tasks on the main-thread handler.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.LruCache;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class UserInfoCache {
	/**
	 * One pending version check: the version read from the local database and every listener to
	 * re-fetch if the server reports a different one.
	 */
	public static class PendingVersion {
		public int uid;
		public int version = -1;
		public Set<Listener> listeners = new HashSet<Listener>();
	}

	public static class CachedUserInfo {
		public String nickName;
		public String headIconUrl;
		public String gender;
		/**
		 * Millisecond time the entry was last confirmed fresh; 0 for entries loaded from the
		 * database until a version check matches.
		 */
		public long timestamp;
	}

	public interface Listener {
		void onLoaded(int uid, CachedUserInfo info);
	}

	private static UserInfoCache instance;
	Handler handler;
	/**
	 * uid to listeners waiting for a network fetch; replaced with a new map under the lock at each
	 * flush.
	 */
	Map<Integer, Set<Listener>> pendingListeners = new HashMap<Integer, Set<Listener>>();
	Map<Integer, PendingVersion> pendingVersions = new HashMap<Integer, PendingVersion>();
	private Runnable basicFlushTask = new BasicFlushTask(this);
	private Runnable versionFlushTask = new VersionFlushTask(this);


	LruCache<Integer, CachedUserInfo> cache = new LruCache<Integer, CachedUserInfo>(
		500);

	public static UserInfoCache getInstance() {
		if (instance == null) {
			instance = new UserInfoCache();
		}
		return instance;
	}

	private UserInfoCache() {
		// Main looper: delayed flushes and listener notifications run on the main thread.
		handler = new Handler(Looper.getMainLooper());
	}

	final void flushBasicRequests() {
		Map<Integer, Set<Listener>> listenerMap;
		synchronized (this) {
			listenerMap = pendingListeners;
			// Swapping the map under the lock lets callers keep queueing while this batch is sent;
			// the old map is handed to BasicInfoCallback.
			pendingListeners = new HashMap<Integer, Set<Listener>>();
		}

		Set<Integer> uids = listenerMap.keySet();
		int[] uidArr = new int[uids.size()];
		int i = 0;
		for (Integer uid : uids) {
			// A null key becomes uid 0.
			uidArr[i++] = uid == null ? 0 : uid;
		}

		List<String> fieldsList = new ArrayList<String>();
		fieldsList.add("nick_name");
		fieldsList.add("data1");

		try {
			VideoCommunityLet.getKKUserBasicInfo(uidArr,
				new BasicInfoCallback(this, listenerMap));
		} catch (YYServiceUnboundException e) {
			// On an unbound service the batch is discarded and its listeners get no reply from it.
			listenerMap.clear();
			e.printStackTrace();
		}
	}

	/**
	 * Same swap-and-send pattern as flushBasicRequests, asking the server only for each uid's
	 * version; VersionInfoCallback compares the results.
	 */
	final void flushVersionRequests() {
		Map<Integer, PendingVersion> versionMap;
		synchronized (this) {
			versionMap = pendingVersions;
			pendingVersions = new HashMap<Integer, PendingVersion>();
		}

		Set<Integer> uids = versionMap.keySet();
		int[] uidArr = new int[uids.size()];
		int i = 0;
		for (Integer uid : uids) {
			uidArr[i++] = uid == null ? 0 : uid;
		}

		List<String> cols = new ArrayList<String>();
		cols.add("version");

		try {
			VideoCommunityLet.getKKUserInfo(uidArr, cols,
				new VersionInfoCallback(this, versionMap));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached entry or null at once, and without a listener nothing is loaded. Example:
	 * with a listener, an entry stamped 90 s ago is returned and also reloaded, the listener
	 * hearing from FetchUserTask; one stamped 30 s ago is only returned.
	 */
	public CachedUserInfo getUserInfo(int uid, Listener listener) {
		boolean fetchFromDb;
		boolean needRefreshVersion;

		CachedUserInfo info = cache.get(uid);
		if (listener != null) {
			// reload when missing or older than a minute
			needRefreshVersion = LinkdHelper.isLinkdConnected();
			fetchFromDb = info == null
				|| System.currentTimeMillis() - info.timestamp > DateUtils.MINUTE_IN_MILLIS;
			if (fetchFromDb) {
				ThreadHandlers.getDbHandler().post(
					new FetchUserTask(this, uid, listener, needRefreshVersion));
			}
		}

		return info;
	}


	void notifyListener(Listener listener, int uid, CachedUserInfo info) {
		handler.post(new ListenerNotifyTask(this, listener, uid, info));
	}

	/**
	 * Several requests for one uid share a single network fetch, and the set keeps a listener
	 * added twice only once.
	 */
	final void addPendingListener(int uid, Listener listener) {
		Set<Listener> listeners;
		synchronized (this) {
			listeners = pendingListeners.get(uid);
			if (listeners == null) {
				listeners = new HashSet<Listener>();
				pendingListeners.put(uid, listeners);
			}

			listeners.add(listener);
		}

		// delay basic flush task
		handler.removeCallbacks(basicFlushTask);
		handler.postDelayed(basicFlushTask, 200L);
	}

	void addPendingVersion(int uid, int version, Listener listener) {
		PendingVersion pendingVersion;
		synchronized (this) {
			// The first queued version for a uid is kept; later calls only add their listener.
			pendingVersion = pendingVersions.get(uid);
			if (pendingVersion == null) {
				pendingVersion = new PendingVersion();
				pendingVersion.uid = uid;
				pendingVersion.version = version;
				pendingVersions.put(uid, pendingVersion);
			}

			pendingVersion.listeners.add(listener);
		}

		// delay version flush
		handler.removeCallbacks(versionFlushTask);
		handler.postDelayed(versionFlushTask, 200L);
	}
}
