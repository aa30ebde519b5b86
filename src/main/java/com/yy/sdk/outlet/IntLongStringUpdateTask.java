package com.yy.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a group's text value to the group listener on the main thread, with its values as received.
 */
class IntLongStringUpdateTask implements Runnable {
    final int role;
    final long groupId;
    final String text;

    final GroupCallbackDispatcher owner;

    IntLongStringUpdateTask(GroupCallbackDispatcher owner, int role, long groupId, String text) {
        this.owner = owner;
        this.role = role;
        this.groupId = groupId;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupStringUpdated(role, groupId, text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
