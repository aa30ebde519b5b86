/*
 * Defers one onGroupNameReceived call, handing groupId and name to owner.service once the handler
 * runs the task.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class LongStringTask implements Runnable {
    final long groupId;
    final String name;

    final GroupCallbackDispatcher owner;

    LongStringTask(GroupCallbackDispatcher owner, long groupId, String name) {
        this.owner = owner;
        this.groupId = groupId;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupNameReceived(groupId, name);
        } catch (RemoteException e) {
            // Printed and swallowed, so a failing listener call does not escape run.
            e.printStackTrace();
        }
    }
}
