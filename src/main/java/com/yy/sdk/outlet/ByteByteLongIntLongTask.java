/*
 * Carries one onGroupPollResult event from GroupCallbackDispatcher to its listener, passing
 * status, option, groupId, latency and value back in the received order.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class ByteByteLongIntLongTask implements Runnable {
    final byte status;
    final byte option;
    final long groupId;
    final int latency;
    final long value;

    final GroupCallbackDispatcher owner;

    ByteByteLongIntLongTask(GroupCallbackDispatcher owner, byte status, byte option, long groupId, int latency, long value) {
        this.owner = owner;
        this.status = status;
        this.option = option;
        this.groupId = groupId;
        this.latency = latency;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // status and option stay bytes end to end; no widening happens between the incoming
            // call and this one.
            owner.service.onGroupPollResult(status, option, groupId, latency, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
