/*
 * Runs one batch step of StrangerPuller: it moves up to 80 phones from pendingPhones into
 * pullingPhones and sends them as one query. While pullingPhones is non-empty a query is in flight
 * and later runs skip; PullCompleteCallback or onQueryUidFailed clears it and schedules the next
 * step.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

class BatchQueryTask implements Runnable {
    final StrangerPuller owner;

    BatchQueryTask(StrangerPuller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.pendingPhones.isEmpty()) {
            // CheckPhoneTask defers new phones while this flag is set; finally clears it on every
            // path.
            owner.pulling.set(true);

            try {
		if (ServiceStatus.isConnected() && ConfigOutlet.isFirstLaunch() && LinkdHelper.isConnected()) {
                    synchronized (owner.pullingPhones) {
                        if (owner.pullingPhones.isEmpty()) {
                            List<Long> queryPhones = new ArrayList<Long>();
                            for (int i = 0; i < 80 && !owner.pendingPhones.isEmpty(); i++) {
                                String phone = owner.pendingPhones.remove(0);
                                owner.pullingPhones.add(phone);

                                // Yields the phone string parsed as a long, or 0 when the phone is
                                // invalid; such phones still sit in pullingPhones but are left out
                                // of the query.
                                long uid = StrangerPuller.callPhoneToUid(owner, phone);
                                if (uid != 0) {
                                    queryPhones.add(uid);
                                }
                            }

                            StrangerPuller.callQueryUids(owner, queryPhones);
                        }
                    }
                }
            } catch (YYServiceUnboundException e) {
                BaseLogger.error(StrangerPuller.TAG, e.getMessage());
            } finally {
                owner.pulling.set(false);
            }
        }
    }
}
