/*
 * Runnable that, when run, forwards a group id and a raw map to the dispatcher's service as
 * onGroupMapReceived, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class MapEventTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final Map map;

    MapEventTask(GroupCallbackDispatcher dispatcher, long groupId, Map map) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        // The map is kept by reference, not copied, so its contents are read at run time.
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupMapReceived(this.groupId, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
