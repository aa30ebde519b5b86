/*
 * Runnable that, when run, logs and then forwards a group id, a status byte and an id array to the
 * dispatcher's service as onGroupByteIdsChanged.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class ChatRoomKickTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte status;
    final int[] userIds;

    ChatRoomKickTask(GroupCallbackDispatcher dispatcher, long groupId, byte status, int[] userIds) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.userIds = userIds;
    }

    @Override
    public void run() {
        try {
            // The log line is written before the call, so it appears even when the call throws
            // RemoteException.
            BaseLogger.info("GroupLet", "grouplet onChatRoomKickUser");
            this.dispatcher.service.onGroupByteIdsChanged(this.groupId, this.status, this.userIds);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
