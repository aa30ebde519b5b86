/*
 * Replays an onGroupCodeReceived event with role and deliveryTag on the dispatcher's listener,
 * which the dispatcher checked for null before posting.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntIntTask implements Runnable {
    final int role;
    final int deliveryTag;

    final GroupCallbackDispatcher owner;

    IntIntTask(GroupCallbackDispatcher owner, int role, int deliveryTag) {
        this.owner = owner;
        this.role = role;
        this.deliveryTag = deliveryTag;
    }

    @Override
    public void run() {
        try {
            // deliveryTag stays second, as in the listener's signature.
            owner.service.onGroupCodeReceived(role, deliveryTag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
