/*
 * Runnable that, when run, forwards a group id, two maps, a timestamp and flags to the
 * dispatcher's service as onGroupExtrasChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class ChatRoomAttrsTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final Map attrs;
    final Map extras;
    final long timestamp;
    final int flags;

    ChatRoomAttrsTask(GroupCallbackDispatcher dispatcher, long groupId, Map attrs, Map extras, long timestamp, int flags) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        // Both maps are kept by reference, so the service sees their contents as they are at run
        // time, not at construction.
        this.attrs = attrs;
        this.extras = extras;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public void run() {
        try {
            this.dispatcher.service.onGroupExtrasChanged(this.groupId, this.attrs, this.extras, this.timestamp, this.flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
