/*
 * Requests adding a user as a buddy from a room, updating the blacklist first when that user is
 * blocked. run checks whether uid is blocked. If it is, run calls updateBlackList for that uid
 * with false and leaves the add request to RoomAddBuddyCallback; otherwise it sends
 * requestRoomAddBuddy at once with the caller's callback. In both paths an unbound service reports
 * code 12 to the callback, and each direct use of the callback first checks it for null.
 */
package com.yy.iheima.util;

import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

final class RoomAddBuddyTask implements Runnable {
    /**
     * May be null; each direct call on it in this file checks for that first.
     */
    final ServiceCallback3 callback;
    final int type;
    final int uid;
    final long roomId;
    final byte b;

    RoomAddBuddyTask(int uid, ServiceCallback3 serviceCallback, int type, long roomId, byte b) {
        this.uid = uid;
        this.callback = serviceCallback;
        this.type = type;
        this.roomId = roomId;
        this.b = b;
    }

    @Override
    public void run() {
        boolean isBlocked = ContactInfoUtils.isBlocked(MyApplication.getContext(), this.uid);
        // uid is logged as an unsigned 32-bit value, e.g. -1 prints as 4294967295.
        BaseLogger.debug("BuddyHelper", "requestRoomAddBuddy uid: " + (0xffffffffL & ((long) this.uid)) + " blocked: " + isBlocked);
        if (isBlocked) {
            int[] iArr = new int[] {this.uid};
            BaseLogger.debug("BuddyHelper", "requestRoomAddBuddy call updateBlackList");
            try {
                OutletsApi.updateBlackList(iArr, false, new RoomAddBuddyCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                BaseLogger.warn("BuddyHelper", "requestAddBuddy updateBlackList failed: YYServiceUnboundException");
                // A RemoteException thrown by the caller's callback is only logged.
                try {
                    if (this.callback != null) {
                        this.callback.onOpFailed(12);
                    }
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            BaseLogger.warn("BuddyHelper", "requestRoomAddBuddy call requestRoomAddBuddy directly");
            try {
                OutletsApi.requestRoomAddBuddy(this.uid, this.type, this.roomId, this.b, this.callback);
            } catch (YYServiceUnboundException e3) {
                e3.printStackTrace();
                BaseLogger.warn("BuddyHelper", "requestRoomAddBuddy directly failed: YYServiceUnboundException");
                try {
                    if (this.callback != null) {
                        this.callback.onOpFailed(12);
                    }
                } catch (RemoteException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
