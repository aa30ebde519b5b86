/*
 * Runnable that, when run, logs and then forwards a group id, a status byte and a map to the
 * dispatcher's service as onGroupExtraChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

import java.util.Map;

class ModifyChatRoomAttrTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte status;
    final Map attrs;

    ModifyChatRoomAttrTask(GroupCallbackDispatcher dispatcher, long groupId, byte status, Map attrs) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.status = status;
        this.attrs = attrs;
    }

    @Override
    public void run() {
        // Logged outside the try, so the line appears even when the service call fails.
        BaseLogger.debug("GroupLet", "call back,onModifyChatRoomAttrRes()");
        try {
            this.dispatcher.service.onGroupExtraChanged(this.groupId, this.status, this.attrs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
