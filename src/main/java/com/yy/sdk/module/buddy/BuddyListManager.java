/*
 * Keeps the local friend list in step with the server. A pass starts when fetchTask runs on the
 * handler. handleBuddyVersions compares server versions with stored ones, then fetches details in
 * chunks for new or changed users or, if there are none, goes straight to the blacklist. It also
 * clears the friend flag of stored users the server no longer lists. A failed stage reposts the
 * same fetchTask after 30 seconds, and onFetchComplete cancels that and clears the need-fetch
 * preference.
 */
package com.yy.sdk.module.buddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.app.ContactColumns;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class BuddyListManager {

	private Context context;
	private BuddyManager listSource;
	AppUserInfoMgr requester;
	private Handler handler;
	private SharedPreferences prefs;
	AtomicLong lastFetchTime = new AtomicLong(0);

	public BuddyListManager(Context context, BuddyManager listSource, AppUserInfoMgr userinfo, Handler h) {
		this.context = context;
		this.listSource = listSource;
		requester = userinfo;
		handler = h;
		prefs = this.context.getSharedPreferences(TEST_PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public boolean getNeedFetch() {
		// Reads false when the flag has never been written.
		return prefs.getBoolean(PREF_NEED_FETCH, false);
	}

	public void setNeedFetch(boolean b) {
		prefs.edit().putBoolean(PREF_NEED_FETCH, b).commit();
	}

	public long getLastFetchTime() { return lastFetchTime.get(); }
	
	/**
	 * This single Runnable is what scheduleFetch and scheduleRetry both remove and repost, so
	 * scheduling a fetch now drops a queued retry.
	 */
	private Runnable fetchTask = new BuddyFetchTask(this);
	public void scheduleFetch() {
		handler.removeCallbacks(fetchTask);
		handler.post(fetchTask);
	}
	
	/**
	 * 处理获取到的好友版本信息
	 * @param uids
	 * @param versions
	 */
	void handleBuddyVersions(int[] uids, AppUserInfoMap[] versions) {
		HashMap<Integer, Integer> curUids = ContactInfoUtils.getFriendVersions(context);
		if (BaseLogger.debuggable)		BaseLogger.info(TAG, "BuddyListMgr:curUids:" + curUids);
		
		Map<Integer, AppUserInfoMap> toUpdated = new HashMap<Integer, AppUserInfoMap>();
		ArrayList<Integer> updateds = new ArrayList<Integer>();
		for (int i = 0, count = uids.length; i < count; i++) {
			final int uid = uids[i];
			final int newVersion = versions[i].version;
			// Removing each server uid as it is checked leaves in curUids only local users the
			// server did not return; e.g. local {1:3, 2:5, 9:1} against server [1, 2, 4] with
			// versions [3, 6, 1] fetches 2 (changed) and 4 (new) and leaves 9.
			final Integer oldVersion = curUids.remove(uid);

			if (oldVersion != null) {
				if (newVersion != oldVersion) {
					if (BaseLogger.debuggable)		BaseLogger.debug(TAG, "handleBuddyVersion user("
									+ (((long) uid) & 0x0FFFFFFFFL) + ") updated:" + oldVersion + "->" + newVersion);
					updateds.add(uid);
					toUpdated.put(uid, versions[i]);
				}
			} else {
				updateds.add(uid);
				toUpdated.put(uid, versions[i]);
			}
		}

		if (!updateds.isEmpty()) {
			fetchBuddyDetails(updateds, toUpdated);
		} else {
			if (BaseLogger.debuggable)		BaseLogger.info(TAG, "BuddyListMgr# no buddy updates.");
			// 没有联系人需要更新，则紧接着拉取黑名单
			fetchBlackList();
		}

		// 过滤成员列表的Uid
		List<Integer> typedUids = ContactInfoUtils.getTypedUids(context);
		// Uids from getTypedUids are taken out of the leftovers so they keep their flag even when
		// the server did not list them.
		for (int i = 0; i < typedUids.size(); i ++) {
			curUids.remove(typedUids.get(i));
		}

		// 剩余的将被解除好友关系
		Set<Integer> needClear = curUids.keySet();
		// needClear is a view of curUids, so it reflects every removal above; in the example, 9
		// loses its friend flag unless it is a typed uid.
		if (!needClear.isEmpty()) {
			BaseLogger.error(TAG, "UserInfoPuller remove obsoleted friends:" + needClear);
			ContactDao.clearFriendFlagByUids(context, needClear);
		}
	}
	
	/**
	 * 	抓取好友详情
	 */
	private void fetchBuddyDetails(List<Integer> updatedUids, Map<Integer, AppUserInfoMap> toUpdated) {
		// Each chunk from splitting by ONCE_FETCH_SIZE gets its own request and
		// FetchBuddyListCallback, all sharing the ongoingFetches set.
		List<List<Integer>> splitUid = FileUtil2.split(updatedUids, ONCE_FETCH_SIZE);
		HashSet<List<Integer>> ongoingFetches = new HashSet<List<Integer>>();
		for (List<Integer> subUids : splitUid) {
			synchronized (ongoingFetches) {
				ongoingFetches.add(subUids);
			}
			requester.sendFetchUserInfo(subUids, ContactColumns.allColumns, new FetchBuddyListCallback(this, ongoingFetches, subUids), false, (byte)1);
		}
	}
	
	/**
	 * 更新联系人数据
	 * @param uids
	 * @param infos
	 */
	final void updateBuddyCache(int[] uids, AppUserInfoMap[] infos) {
		// Pairs uids[i] with infos[i]; a repeated uid keeps its last info, and empty input skips
		// the cache write.
		final int n = uids.length;
		HashMap<Integer, AppUserInfoMap> sources = new HashMap<Integer, AppUserInfoMap>();
		for (int i = 0; i < n; ++i) {
			sources.put(uids[i], infos[i]);
		}
		if (!sources.isEmpty()) {
			BuddyCache.getInstance(context).update(sources);
		}
	}
	
	/**
	 * 拉取黑名单
	 */
	final void fetchBlackList() {
		listSource.registerListener(new BlackListCallback(this));
	}

	void onFetchVersionsFailed(int code) {
		SdkLogger.info(TAG, "BuddyListMgr#fetchBuddyVersions failed:" + code);
		scheduleRetry();
	}
	
	
	final void onFetchDetailFailed(int code) {
		SdkLogger.info(TAG, "BuddyListMgr#fetchBuddyDetail failed:" + code);
		scheduleRetry();
	}
	
	final void onFetchBlackListFailed(int code) {
		SdkLogger.info(TAG, "BuddyListMgr#fetchBlackList failed:" + code);
		scheduleRetry();
	}

	private void scheduleRetry() {
		// Removing first keeps a single delayed fetchTask on this handler, whichever stage failed.
		handler.removeCallbacks(fetchTask);
		handler.postDelayed(fetchTask, RETRY_INTERVAL);
		BaseLogger.info(TAG, "BuddyList# post delay fetch @" + RETRY_INTERVAL);
	}
	
	/**
	 * 好友列表刷新完成
	 */
	final void onFetchComplete() {
		// Drops any retry queued by an earlier failure so a finished pass does not start another.
		handler.removeCallbacks(fetchTask);
		prefs.edit().putBoolean(PREF_NEED_FETCH, false).commit();

		Intent toUI = new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
		context.sendBroadcast(toUI);
	}
	
	private final static String TAG = "yymeet-contact";
	private final static long RETRY_INTERVAL = 1000 * 30;
	private final static int ONCE_FETCH_SIZE = 20;
	private final static String PREF_NEED_FETCH = "need_fetch";
	private final static String TEST_PREFS_NAME = "buddylist";
	
}
