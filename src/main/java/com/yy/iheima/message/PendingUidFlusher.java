/*
 * Delayed task posted by StrangerUidCache that passes the accumulated pending uid set to
 * queryStrangers, which empties it. An unbound service is only printed.
 */
package com.yy.iheima.message;

import com.yy.iheima.outlets.YYServiceUnboundException;

class PendingUidFlusher implements Runnable {
    final StrangerUidCache owner;

    PendingUidFlusher(StrangerUidCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pendingUids != null) {
            try {
                owner.queryStrangers(owner.pendingUids);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
