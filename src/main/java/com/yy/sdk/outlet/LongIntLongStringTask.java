/*
 * Defers one onGroupLongNameChanged call, forwarding groupId, i, value and text to owner.service
 * when the handler runs the task.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntLongStringTask implements Runnable {
    final long groupId;
    final int i;
    /**
     * Second long after groupId; run must keep groupId first since the types alone do not
     * distinguish them.
     */
    final long value;
    final String text;

    final GroupCallbackDispatcher owner;

    LongIntLongStringTask(GroupCallbackDispatcher owner, long groupId, int i, long value, String text) {
        this.owner = owner;
        this.groupId = groupId;
        this.i = i;
        this.value = value;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupLongNameChanged(groupId, i, value, text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
