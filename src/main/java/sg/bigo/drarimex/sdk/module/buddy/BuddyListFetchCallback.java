package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.List;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Takes the profiles of one batch of changed buddies: stores them, and when it was the last batch
 * of the round goes on to the black list. A failed batch makes the round retry later.
 */
class BuddyListFetchCallback implements UserInfoCallback {
    final BuddyListManager manager;
    final HashSet<List<Integer>> doingTasks;
    final List<Integer> batch;

    BuddyListFetchCallback(BuddyListManager manager, HashSet<List<Integer>> doingTasks, List<Integer> batch) {
        this.manager = manager;
        this.doingTasks = doingTasks;
        this.batch = batch;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        manager.saveUserInfos(uids, infos);
        boolean last;
        // Removal and the empty check share one lock, so only one of several finishing batches
        // sees the set empty and starts the black list fetch.
        synchronized (doingTasks) {
            doingTasks.remove(batch);
            last = doingTasks.isEmpty();
        }
        if (last) {
            manager.fetchBuddyList();
        }
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        // A failed batch is left in doingTasks, so later batches of this round never find the set
        // empty.
        manager.onFetchDetailFailed(code);
    }
}
