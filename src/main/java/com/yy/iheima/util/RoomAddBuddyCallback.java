/*
 * Second step of RoomAddBuddyTask's path for a blocked user: once the blacklist update succeeds,
 * it sends the room add-buddy request with the task's stored fields and the caller's callback. A
 * failed update passes its reason on to the caller, and an unbound service reports code 9. Both
 * reports are skipped when the caller gave no callback.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class RoomAddBuddyCallback implements ServiceCallback3 {
    final RoomAddBuddyTask task;

    RoomAddBuddyCallback(RoomAddBuddyTask roomAddBuddyTask) {
        this.task = roomAddBuddyTask;
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        BaseLogger.warn("BuddyHelper", "requestRoomAddBuddy updateBlackList failed: " + reason);
        if (this.task.callback != null) {
            this.task.callback.onOpFailed(reason);
        }
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        BaseLogger.debug("BuddyHelper", "requestRoomAddBuddy updateBlackList success, call requestRoomAddBuddy");
        try {
            OutletsApi.requestRoomAddBuddy(this.task.uid, this.task.type, this.task.roomId, this.task.b, this.task.callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (this.task.callback != null) {
                this.task.callback.onOpFailed(9);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
