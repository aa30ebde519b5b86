/*
 * Handles the server's reply for the uids one ContactLoadTask requested: it clears them from the
 * loader's pending set, then passes each uid to notifyCallbacks with its record, or with null when
 * the server left it out or the request failed.
 */
package sg.bigo.xhalo.iheima.util;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class ContactFetchCallback implements UserInfoPuller.UserInfoCallback {
    final int[] uids;
    final ContactLoadTask task;

    ContactFetchCallback(ContactLoadTask task, int[] uids) {
        this.task = task;
        this.uids = uids;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> infoMap) {
        // Runs under the loader's shared lock, the same one ContactLoadTask holds for its snapshot
        // and its pending-set updates.
        synchronized (task.cache.lock) {
            //remove pending uid
            task.cache.removePendingUids(uids);
            for (int uid : uids) {
                if (infoMap != null) {
                    ContactInfoStruct info = infoMap.get(uid);
                    task.cache.notifyCallbacks(uid, info);
                    // Only records that were found are cached, yet each requested uid still leaves
                    // the contact cache below.
                    if (info != null) {
                        task.cache.cacheContactInfo(info);
                    }
                } else {
                    task.cache.notifyCallbacks(uid, null);
                }
                //remove uid from contact cache
                task.cache.contactCache.remove(uid);
            }
        }
    }

    @Override
    public void onFailed() {
        //remove pending uid
        task.cache.removePendingUids(uids);
        for (int uid : uids) {
            task.cache.notifyCallbacks(uid, null);
        }
    }
}
