/*
 * Carries one onGroupMapByteChanged event; run hands groupId, role, the extras map and flag to
 * owner.service, which the dispatcher checked for null before posting.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class LongIntMapByteTask implements Runnable {
    final long groupId;
    final int role;
    /**
     * Map reference as received, not a copy.
     */
    final Map extras;
    /**
     * Receives the dispatcher's byte argument b.
     */
    final byte flag;

    final GroupCallbackDispatcher owner;

    LongIntMapByteTask(GroupCallbackDispatcher owner, long groupId, int role, Map extras, byte flag) {
        this.owner = owner;
        this.groupId = groupId;
        this.role = role;
        this.extras = extras;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMapByteChanged(groupId, role, extras, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
