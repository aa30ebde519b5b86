/*
 * Keeps the locally stored buddy list in step with the server. A single fetch task, run on the
 * supplied handler, asks for buddy versions. handleBuddyVersions compares these with local
 * versions and either fetches details for new or changed uids in batches or, when nothing changed,
 * goes straight to the black list. A failure at any step reschedules the whole fetch 30 seconds
 * later. markRefreshed cancels queued runs, clears the persisted need_fetch flag and broadcasts
 * that the contact list should be reloaded.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.FetchFlags;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.SdkLog;

/**
 * 主要用来管理自己的buddy列表. <br />
 * 仅用来更新本地的buddy列表数据. 每次更新完, 客户端需要重新拉取本地buddy列表来显示. <br />
 */
public class BuddyListManager {

    private Context context;
    private BuddyManagerImpl module;
    UserInfoManager userInfoQuerier;
    private Handler handler;

    /**
     * Holds the uptimeMillis value at the last fetch start, and 0 before the first run. Uptime
     * pauses in deep sleep and restarts at boot, so compare it only with other uptimeMillis
     * readings.
     */
    AtomicLong lastFetchTime = new AtomicLong(0);
    /**
     * The need_fetch flag lives in the private "xhalo_buddylist" preferences, so it survives
     * process restarts.
     */
    private SharedPreferences prefs;

    /**
     * A single shared Runnable, so removeCallbacks(fetchTask) cancels any queued fetch and the
     * post that follows leaves at most one queued from this class.
     */
    private Runnable fetchTask = new BuddyListFetchTask(this);

    /**
     * Static package-level bridge that lets other classes report a version-fetch failure into the
     * private onFetchVersionsFailed, which then schedules a retry.
     */
    static void access$3600(BuddyListManager manager, int code) {
        manager.onFetchVersionsFailed(code);
    }

    public BuddyListManager(Context context, BuddyManagerImpl module, UserInfoManager userInfoQuerier,
                            Handler handler
    ) {
        this.context = context;
        this.module = module;
        this.userInfoQuerier = userInfoQuerier;
        this.handler = handler;

        this.prefs = this.context.getSharedPreferences("xhalo_buddylist", Context.MODE_PRIVATE);
    }

    /**
     * @return whether buddy list needs to be fetched.
     */
    public boolean needFetch() {
        return prefs.getBoolean("need_fetch", false);
    }

    /**
     * Set flag for 'needs fetch'.
     */
    public void setNeedFetch(boolean needFetch) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        prefs.edit().putBoolean("need_fetch", needFetch).commit();
    }

    /**
     *
     * @return the last time of buddy list fetched.
     */
    public long getLastFetchTime() {
        return lastFetchTime.get();
    }

    /**
     * Drops any delayed retry and queues an immediate run, so calling this during the 30 s
     * back-off fetches once, right away, rather than twice.
     */
    public void fetchNow() {
        handler.removeCallbacks(fetchTask);
        handler.post(fetchTask);
    }

    ////////////////////////// internal implementation ////////////////////////////

    /**
     * handles the buddy versions fetched by {@link BuddyListFetchTask}.
     */
    final void handleBuddyVersions(int[] uids, AppUserInfoMap[] uinfos) {
        // Matched uids are removed from this local uid-to-version map, so after the loop it holds
        // only the local uids the server did not list.
        HashMap<Integer, Integer> curUids = ContactInfoUtils.getFriendVersionMap(context);
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.info("xhalo-contact", "BuddyListMgr:curUids:" + curUids);
        }

        // step 1: we get queried buddy list, the result map will
        // be remained with list in local db that has been removed.
        List<Integer> needQuerys = new ArrayList<Integer>();

        // uinfos must have at least uids.length entries, since both are indexed by i. Example:
        // local {1:3, 2:5, 4:1} and server uids [1,2,3] with versions [3,6,1] give needQuerys
        // [2,3] (2 changed from 5 to 6, 3 is new) and leave curUids as {4:1}.
        for (int i = 0, len = uids.length; i < len; ++i) {
            final int uid = uids[i];
            final int version = uinfos[i].version;

            // curversion is unboxed for the comparison below, so it compares values, not Integer
            // identity.
            Integer curversion = curUids.remove(uid);
            if (curversion != null) {
                // exist
                if (version != curversion) {
                    // changed version, requery
                    if (LevelLogUtil.debuggable) {
                        // Masking with 0xffffffffL logs the uid as unsigned; for example, -1 is
                        // logged as 4294967295.
                        LevelLogUtil.debug("xhalo-contact",
                                "handleBuddyVersion user(" + (0xffffffffL & uid) + ") updated:"
                                            + curversion + "->" + version);
                    }
                    needQuerys.add(uid);
                }
            } else {
                // not in local, query
                needQuerys.add(uid);
            }
        }

        // Exactly one branch runs. When details are needed, this method does not request the black
        // list itself.
        if (!needQuerys.isEmpty()) {
            // step 2:
            fetchBuddyDetails(needQuerys);
        } else {
            if (LevelLogUtil.debuggable) {
                LevelLogUtil.info("xhalo-contact", "BuddyListMgr# no buddy updates.");
            }
            // No friend updated, fetch black uid list.
            fetchBuddyList();
        }

        // delete obsoleted friends from `curUids`
        List<Integer> retainedBlackList = ContactInfoUtils.getNonZeroTypeUids(context);
        // Uids from getNonZeroTypeUids are taken out of curUids, so they never appear in the
        // obsolete set even when the server omitted them.
        for (int i = 0; i < retainedBlackList.size(); i++) {
            curUids.remove(retainedBlackList.get(i));
        }
        // keySet is a live view of what is left in curUids, and it is logged at error level when
        // non-empty.
        Set<Integer> obsoletedUids = curUids.keySet();
        if (!obsoletedUids.isEmpty()) {
            LevelLogUtil.error("xhalo-contact", "UserInfoPuller remove obsoleted friends:" + obsoletedUids);
        }
    }

    /**
     * 分批异步拉取用户详细资料(个人资料).
     */
    private void fetchBuddyDetails(List<Integer> upuids) {
        // splitList groups the uids, with 20 as the size argument, and each group gets its own
        // detail request and BuddyListFetchCallback. doingTasks is created fresh for each call and
        // shared only by this call's callbacks, each of which also holds its own batch.
        HashSet<List<Integer>> doingTasks;
        List<List<Integer>> uids = NetworkUtil.splitList(upuids, 20);

        doingTasks = new HashSet<List<Integer>>();
        for (List<Integer> list : uids) {
            synchronized (doingTasks) {
                doingTasks.add(list);
            }
            userInfoQuerier.fetchUserInfoRequest(list, FetchFlags.BUDDY_DETAIL,
                        new BuddyListFetchCallback(this, doingTasks, list), false);
        }
    }

    /**
     * callback for {@link BuddyListFetchCallback}
     * @param uids
     * @param uinfos
     */
    final void saveUserInfos(int[] uids, AppUserInfoMap[] uinfos) {
        // uinfos must have at least len entries. A duplicate uid keeps its last info because put
        // overwrites, and an empty uids array writes nothing to storage.
        final int len = uids.length;
        HashMap<Integer, AppUserInfoMap> userinfos = new HashMap<Integer, AppUserInfoMap>();
        for (int i = 0; i < len; i++) {
            userinfos.put(uids[i], uinfos[i]);
        }

        if (!userinfos.isEmpty()) {
            StorageProvider.getInstance(context).saveUserInfos(userinfos);
        }
    }

    /**
     * fetches the black list.
     */
    public final void fetchBuddyList() {
        // Registers a BlackListFetchCallback with the buddy module. Its failures come back through
        // onFetchBlackListFailed, which schedules a retry.
        module.registerCallback(new BlackListFetchCallback(this));
    }

    private void onFetchVersionsFailed(int code) {
        SdkLog.log("xhalo-contact", "BuddyListMgr#fetchBuddyVersions failed:" + code);
        scheduleRetry();
    }

    /**
     * callback for {@link BuddyListFetchCallback}
     * @param code
     */
    final void onFetchDetailFailed(int code) {
        SdkLog.log("xhalo-contact", "BuddyListMgr#fetchBuddyDetail failed:" + code);
        scheduleRetry();
    }

    /**
     * callback for {@link BlackListFetchCallback}
     * @param code
     */
    final void onFetchBlackListFailed(int code) {
        SdkLog.log("xhalo-contact", "BuddyListMgr#fetchBlackList failed:" + code);
        scheduleRetry();
    }

    /**
     * Removing first means repeated failures from different steps leave one retry 30000 ms away
     * instead of stacking runs.
     */
    private void scheduleRetry() {
        handler.removeCallbacks(fetchTask);
        handler.postDelayed(fetchTask, 30000L);
        LevelLogUtil.info("xhalo-contact", "BuddyList# post delay fetch @30000");
    }

    /**
     * callback when fetched buddy list completely.
     */
    final void markRefreshed() {
        // Cancelling here stops a retry queued by an earlier failed step from starting another
        // fetch after a successful refresh.
        handler.removeCallbacks(fetchTask);
        prefs.edit().putBoolean("need_fetch", false).commit();

        // notify listener complete.
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
    }
}
