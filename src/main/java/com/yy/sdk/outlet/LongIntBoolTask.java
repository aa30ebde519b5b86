/*
 * Defers one onGroupFlagChanged call until the handler runs it, then forwards groupId, type and
 * flag to owner.service.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntBoolTask implements Runnable {
    final long groupId;
    /**
     * Holds the dispatcher's i argument; the name type exists only in this class.
     */
    final int type;
    final boolean flag;

    final GroupCallbackDispatcher owner;

    LongIntBoolTask(GroupCallbackDispatcher owner, long groupId, int type, boolean flag) {
        this.owner = owner;
        this.groupId = groupId;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupFlagChanged(groupId, type, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
