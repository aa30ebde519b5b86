/*
 * Runs one load pass for UserInfoLoader: it snapshots the uids that have waiting callbacks, looks
 * them up through ContactInfoUtils, and sends the rest to the server through UserInfoPuller with a
 * ContactFetchCallback. Rows with a valid pull time go to notifyCallbacks and are cached at once.
 * The other rows are passed to notifyListCallbacks, kept in the contact cache and fetched anyway.
 * The shared lock guards only the snapshot and the pending-uid set, so the lookup and the server
 * request run without holding it.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class ContactLoadTask implements Runnable {
    final UserInfoLoader cache;
    ContactLoadTask(UserInfoLoader manager) {
        cache = manager;
    }

    @Override
    public void run() {
        final List<Integer> pending;
        // The uids are copied under the lock, so the lookup below works on a stable list while
        // other threads keep adding callbacks.
        synchronized (cache.lock) {
            int size = cache.pendingCallbacks.size();
            if (size == 0) {
                return;
            }
            pending = new ArrayList<>(size);
            for (Integer uid : cache.pendingCallbacks.keySet()) {
                pending.add(uid);
            }
        }
        List<ContactInfoStruct> results = ContactInfoUtils.getSimpleContactInfosByUids(cache.context, pending);
        List<Integer> cahedUids = new ArrayList<Integer>();
        if (results != null && results.size() > 0) {
            List<ContactInfoStruct> dirtyList = new ArrayList<ContactInfoStruct>(results.size());
            for (ContactInfoStruct contact : results) {
                if (UserInfoLoader.isPulledTimeValid(contact.pulledTimestamp)) {
                    cache.notifyCallbacks(contact.uid, contact);
                    cache.cacheContactInfo(contact);
                    // The cast to Integer makes List.remove drop the uid by value instead of
                    // treating it as an index.
                    pending.remove((Integer)contact.uid);
                    if (DebugFlags.IS_DEBUG) {
                        if (cahedUids == null) {
                            cahedUids = new ArrayList<Integer>();
                        }
                        cahedUids.add(contact.uid);
                    }
                } else {
                    //possibly stale: notified now, still fetched from server below
                    dirtyList.add(contact);
                    //save contact to contact cache
                    cache.contactCache.put(contact.uid, contact);
                }
            }
            LevelLogUtil.d(UserInfoLoader.TAG, "query maybe dirty data from db. size:" + dirtyList.size() + ", data:"
                    + dirtyList);
            cache.notifyListCallbacks(dirtyList);
        }
        LevelLogUtil.d(UserInfoLoader.TAG, "query valid contact from db. size:" + cahedUids.size()
                + ", data:" + cahedUids);

        //fetch from server
        if (pending.size() != 0) {
            // Uids that another pass has already sent are dropped from this request, and the rest
            // are marked pending before the call, so two passes do not request the same uid at
            // once.
            synchronized (cache.lock) {
                //skip uids already being pulled from server
                pending.removeAll(cache.pendingUids);
                //record all pending uids
                cache.pendingUids.addAll(pending);
            }
            int[] uids = new int[pending.size()];
            for (int i = 0, N = uids.length; i < N; i++) {
                uids[i] = pending.get(i);
            }

            LevelLogUtil.d(UserInfoLoader.TAG, "fetch contact from remote. size:" + pending.size() + ", data:" + pending);

            try {
                UserInfoPuller.getInstance((Context)null).pullUsersByUids(uids, new ContactFetchCallback(this, uids));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                //notify all failures
                for (int uid : uids) {
                    cache.notifyCallbacks(uid, null);
                }
                cache.removePendingUids(uids);
            }
        }
    }
}
