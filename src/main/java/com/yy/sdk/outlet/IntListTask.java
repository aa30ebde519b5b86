/*
 * Defers one onGroupListChanged call, passing role and the given list to owner.service when the
 * handler runs it.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class IntListTask implements Runnable {
    final int role;
    /**
     * Stored by reference, so the listener sees the list as it is at run time.
     */
    final List desc;

    final GroupCallbackDispatcher owner;

    IntListTask(GroupCallbackDispatcher owner, int role, List desc) {
        this.owner = owner;
        this.role = role;
        this.desc = desc;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupListChanged(role, desc);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
