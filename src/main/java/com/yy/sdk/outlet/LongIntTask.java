/*
 * Replays an onGroupJoinResult event, passing groupId and code to owner.service from the handler.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongIntTask implements Runnable {
    final long groupId;
    /**
     * Holds the dispatcher's i argument under the name code.
     */
    final int code;

    final GroupCallbackDispatcher owner;

    LongIntTask(GroupCallbackDispatcher owner, long groupId, int code) {
        this.owner = owner;
        this.groupId = groupId;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupJoinResult(groupId, code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
