/*
 * Keeps the locally stored VIP state of contacts in line with the server. The singleton holds an
 * application context that init must set before any fetch. fetchVipState picks due uids from the
 * local VIP expiry map and queries them batch by batch as FileUtil2.splitList groups them,
 * blocking on each batch. fetchVipIfDue queries a single uid at most once per ten minutes. Results
 * arrive in VipQueryCallback, which calls handleVipResults to stamp query times in the
 * "vip_qry_ts" preferences and push changed entries to ContactCache and the database.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.yy.iheima.contacts.cache.ContactCache;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.CallbackPoster;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ProfileHelper;
import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VipFetcher {
	private static VipFetcher instance = new VipFetcher();
	/**
	 * Null until init runs; every preference and database access here goes through it.
	 */
	Context context;
	
	private VipFetcher() {
	}
	
	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
	
	public static VipFetcher getInstance() {
		return instance;
	}
	
	public void refreshVipState() {
		fetchVipState(false);
	}
	
	/**
	 * Returns without querying when there are no local VIP expiry entries. The calling thread
	 * waits on each batch in turn for up to 5 × NetworkTimeouts.DEFAULT_TIMEOUT ms, so the total
	 * wait grows with the number of batches. An interrupt only ends the current wait, and the loop
	 * goes on.
	 */
	public void fetchVipState(boolean force) {
		BaseLogger.info("VipFetcher", "fetchVipState start");
		HashMap<Integer, Integer> localVipMap = ContactInfoUtils.getVipExpireDates(context);
		if (localVipMap == null || localVipMap.isEmpty()) {
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences("vip_qry_ts", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		ArrayList<Integer> uids = new ArrayList<Integer>();
		for (Integer uid : localVipMap.keySet()) {
			// Uids for which isUidAllowed or isUidRestricted is true are never queried. The age
			// check uses 21,600,000 ms, so a uid queried 5 hours ago is skipped unless force is
			// set, while a uid never queried reads 0 and is always due.
			if ((ProfileHelper.isUidAllowed(uid) || ProfileHelper.isUidRestricted(uid)))
				continue;
			// re-query a uid at most every 6 hours unless forced
			if ((force || now - sp.getLong(String.valueOf(uid), 0) >= 6 * 3600 * 1000)) {
				uids.add(uid);
			}
		}
		BaseLogger.info("VipFetcher", "fetchVipState, uids:" + uids);
		List<List<Integer>> uids_groups = FileUtil2.splitList(uids, 50);
		// The whole local map, not just the due uids, is passed on so handleVipResults can compare
		// each returned uid with its stored value.
		SparseArray<Integer> finalLocalVipMap = FileUtil2.toSparseArray(localVipMap);
		for (List<Integer> uid_group : uids_groups) {
			CountDownLatch countDownLatch = new CountDownLatch(1);
			queryUserVip(uid_group, finalLocalVipMap, new VipFetchLatchListener(this, countDownLatch));
			try {
				countDownLatch.await(NetworkTimeouts.DEFAULT_TIMEOUT * 5, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		BaseLogger.info("VipFetcher", "fetchVipState done!");
		
	}
	
	/**
	 * Copies the uids into an int array and sends them through VipOutlet with a VipQueryCallback.
	 * If the service is unbound, a VipFailureTask is posted instead, so the listener (and any
	 * latch behind it) still gets a callback.
	 */
	private void queryUserVip(List<Integer> uids, SparseArray<Integer> localVipMap, VipFetchListener listener) {
		int[] uids_arr = new int[uids.size()];
		int idx = 0;
		for (Integer id : uids) {
			uids_arr[idx++] = id;
		}
		
		try {
			VipOutlet.queryUserVip(uids_arr, new VipQueryCallback(this, localVipMap, listener));
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("VipFetcher", "queryUserVip fail", e);
			CallbackPoster.postRunnable(new VipFailureTask(this, listener));
		}
	}
	
	/**
	 * A returned uid is marked changed in four cases: when localVipMap is null, when it has no
	 * local entry, when the server flag is 0 and the local value is non-zero, or when the flag is
	 * 1 and the expireDate differs from the local value. Other flags never mark it. For example,
	 * local 0 with flag 1 and expireDate 500 updates, while local 500 with the same reply does
	 * not. Every returned uid gets its query time stamped, changed or not.
	 */
	void handleVipResults(final Map<Integer, VIPUserInfo> user_vip_res, final SparseArray<Integer> localVipMap) {
		final HashMap<Integer, VIPUserInfo> to_update_vip = new HashMap<Integer, VIPUserInfo>();
		SharedPreferences sp = context.getSharedPreferences("vip_qry_ts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		long nowMills = System.currentTimeMillis();
		for (Map.Entry<Integer, VIPUserInfo> entry : user_vip_res.entrySet()) {
			int uid = entry.getKey();
			VIPUserInfo outlet_info = entry.getValue();

			if (localVipMap == null) {
				to_update_vip.put(uid, outlet_info);
			} else {
				Integer localVipStatus = localVipMap.get(uid);
				if (localVipStatus == null) {
					to_update_vip.put(uid, outlet_info);
				} else {
					if (outlet_info.vipFlag == 0) {
						if (localVipStatus != null && localVipStatus != 0) {
							to_update_vip.put(uid, outlet_info);
						}
					} else if (outlet_info.vipFlag == 1) {
						if (localVipStatus != null && localVipStatus != outlet_info.expireDate) {
							to_update_vip.put(uid, outlet_info);
						}
					}
				}
			}
			editor.putLong(String.valueOf(uid), nowMills);
		}
		editor.apply();
		
		// The memory cache is updated at once on the calling thread, while the database write is
		// deferred to the database handler.
		if (!to_update_vip.isEmpty()) {
			ContactCache.getInstance().updateVipInfo(to_update_vip);
			ThreadUtil.databaseHandler().post(new VipDbUpdateTask(this, to_update_vip));
		}
	}
	
	/**
	 * Returns false without querying for allowed or restricted uids, or within 600,000 ms of the
	 * last stamped query. Query times are stamped only when a successful result arrives, so a
	 * failed query does not hold off a retry. The null local map makes every returned entry count
	 * as changed.
	 */
	public boolean fetchVipIfDue(int uid, VipFetchListener listener) {
		if (ProfileHelper.isUidAllowed(uid) || ProfileHelper.isUidRestricted(uid))
			return false;
		long last = getLastQueryTime(context, uid);
		long now = System.currentTimeMillis();
		if ((now - last) < 10 * 60 * 1000) {
			BaseLogger.debug("VipFetcher", "skip fetching vip too often:" + uid);
			return false;
		}
		ArrayList<Integer> uids = new ArrayList<Integer>();
		uids.add(uid);
		queryUserVip(uids, null, listener);
		return true;
	}
	
	private static long getLastQueryTime(Context ctx, int uid) {
		SharedPreferences sp = ctx.getSharedPreferences("vip_qry_ts", Context.MODE_PRIVATE);
		return sp.getLong(String.valueOf(uid), 0);
	}
	
	/**
	 * Clearing all stored query times makes every uid due on the next fetchVipState or
	 * fetchVipIfDue call.
	 */
	public static void clearCache(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("vip_qry_ts", Context.MODE_PRIVATE);
		sp.edit().clear().apply();
	}
	
	/**
	 * Gets either the server results on success or, on failure, the server's non-zero code or the
	 * fixed code 9 from VipFailureTask.
	 */
	public interface VipFetchListener {
		public void onFetchSuccess(SparseArray<VIPUserInfo> info);
		
		public void onFetchFailed(int resCode);
	}
	
}
