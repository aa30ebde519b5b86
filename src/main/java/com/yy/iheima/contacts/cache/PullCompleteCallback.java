/*
 * Passed to ContactPool.loadFriendsByIds for one query batch; onDone frees StrangerPuller for the
 * next batch and, after the last batch, hands every collected uid to StrangerContactPuller. Uids
 * gather in pendingUids across batches, so three batches forward all their uids together.
 */
package com.yy.iheima.contacts.cache;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;

import java.util.ArrayList;
import java.util.Arrays;

class PullCompleteCallback implements ContactPoolCache.Callback {
    final QueryResultTask owner;
    final long[] phones;
    final int[] uids;

    PullCompleteCallback(QueryResultTask owner, int[] uids, long[] phones) {
        this.owner = owner;
        this.uids = uids;
        this.phones = phones;
    }

    @Override
    public void onDone() {

        synchronized (owner.owner.pullingPhones) {
            // Emptying pullingPhones is what lets BatchQueryTask take the next batch.
            owner.owner.pullingPhones.clear();
        }
        for (int uid : uids) {
            owner.owner.pendingUids.add(uid);
        }

        if (owner.owner.pendingPhones.isEmpty()) {
            BaseLogger.info(StrangerPuller.TAG, "All strange phones is load completed");

            owner.owner.notifyListeners();

            ArrayList<Integer> listUid = new ArrayList<Integer>(owner.owner.pendingUids.size());
            listUid.addAll(owner.owner.pendingUids);
            StrangerContactPuller.getInstance().addUids(listUid);

            // Cleared only after copying, so the next round of batches starts with no uids.
            owner.owner.pendingUids.clear();
            owner.owner.saveLastPullTime();
        } else {
            owner.owner.scheduleBatchQuery();
        }

        if (DebugFlags.enabled) {
            BaseLogger.info(StrangerPuller.TAG, "pull user info returned: " + Arrays.toString(phones));
        }
    }
}
