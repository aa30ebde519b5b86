/*
 * Runnable that, when run, logs and then forwards a group id, a status byte and a map to the
 * dispatcher's service as onGroupByteMapChanged.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

import java.util.Map;

class ChatRoomMicStatusTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte status;
    final Map micStatus;

    ChatRoomMicStatusTask(GroupCallbackDispatcher dispatcher, long groupId, byte status, Map micStatus) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        // The map is kept by reference, so its contents are read when the task runs, not when it
        // is built.
        this.micStatus = micStatus;
    }

    @Override
    public void run() {
        try {
            BaseLogger.info("GroupLet", "grouplet onChatRoomMicStatus");
            this.dispatcher.service.onGroupByteMapChanged(this.groupId, this.status, this.micStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
