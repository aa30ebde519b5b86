/*
 * Starts one buddy-list refresh. It records the start time in the manager's lastFetchTime using
 * uptimeMillis, then asks the user-info querier for buddy versions with a ProxyListener that wraps
 * this task.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.SystemClock;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class BuddyListFetchTask implements Runnable {

    final BuddyListManager manager;

    BuddyListFetchTask(BuddyListManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.info("xhalo-contact", "BuddyListMgr#fetching buddy list begin....");
        }
        manager.lastFetchTime.set(SystemClock.uptimeMillis());
        manager.userInfoQuerier.fetchBuddyVersions(new ProxyListener(this));
    }
}
