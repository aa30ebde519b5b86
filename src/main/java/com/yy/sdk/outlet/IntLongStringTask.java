/*
 * Replays an onGroupMessageReceived event, passing role, groupId and text to owner.service from
 * the handler instead of the incoming call.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class IntLongStringTask implements Runnable {
    final int role;
    final long groupId;
    /**
     * Passed on as given, including null.
     */
    final String text;

    final GroupCallbackDispatcher owner;

    IntLongStringTask(GroupCallbackDispatcher owner, int role, long groupId, String text) {
        this.owner = owner;
        this.role = role;
        this.groupId = groupId;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMessageReceived(role, groupId, text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
