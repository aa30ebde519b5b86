/*
 * Runs one batch step of StrangerContactPuller on the contact executor: it drops uids already
 * stored locally, moves up to 80 of the remaining pullingUids into batchUids and asks queryAndSave
 * to fetch them. A non-empty batchUids means a batch is in flight, so later runs do nothing until
 * PullResultCallback or queryAndSave clears it and reschedules this task.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.content.ContactInfoUtils;

import java.util.ArrayList;
import java.util.Set;

class BatchPullTask implements Runnable {
    final StrangerContactPuller owner;

    BatchPullTask(StrangerContactPuller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.pullingUids.isEmpty()) {
            // While this flag is set, new PullTask runs defer their uids instead of adding to
            // pullingUids; the finally block clears it on every path.
            owner.pulling.set(true);

            try {
                if (ServiceStatus.isConnected() && ConfigOutlet.isFirstLaunch()) {
                    synchronized (owner.batchUids) {
                        if (owner.batchUids.isEmpty()) {
                            Set<Integer> existUids = ContactInfoUtils.getExistingUids(owner.context, new ArrayList<Integer>(owner.pullingUids));

                            owner.pullingUids.removeAll(existUids);
                            if (owner.pullingUids.size() == 0) {
                                owner.notifyListeners();
                            } else {
                                // Takes from the head, so 200 queued uids leave 120 for the next
                                // run.
                                for (int i = 0; i < 80 && !owner.pullingUids.isEmpty(); i++) {
                                    Integer phone = owner.pullingUids.remove(0);
                                    owner.batchUids.add(phone);
                                }

                                owner.queryAndSave(owner.batchUids);
                            }
                        }
                    }
                }
            } catch (YYServiceUnboundException ex) {
                BaseLogger.error(StrangerContactPuller.TAG, ex.getMessage());
            } finally {
                owner.pulling.set(false);
            }
        }
    }
}
