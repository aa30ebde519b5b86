/*
 * Defers one onGroupMapChanged call, replaying groupId, role and the extras map on owner.service
 * when the handler runs it.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class LongIntMapTask implements Runnable {
    final long groupId;
    final int role;
    /**
     * Stored by reference; the listener sees the map's contents at run time.
     */
    final Map extras;

    final GroupCallbackDispatcher owner;

    LongIntMapTask(GroupCallbackDispatcher owner, long groupId, int role, Map extras) {
        this.owner = owner;
        this.groupId = groupId;
        this.role = role;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMapChanged(groupId, role, extras);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
