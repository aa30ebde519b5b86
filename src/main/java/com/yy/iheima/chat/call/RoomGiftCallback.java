/*
 * Handles replies to a room gift report and schedules the next request. A failed report retries
 * with a value of 10. A successful one branches on resCode: 200 passes the notice and the count to
 * every room listener, 201 cancels the pending request, 202 clears firstTimeEnter and reschedules
 * after the given delay, and 203 retries with 10.
 */
package com.yy.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.chatroom.gift.ReportRoomGiftInfoListener;
import com.yy.sdk.util.BaseLogger;

class RoomGiftCallback implements ReportRoomGiftInfoListener {
    final CallManager manager;

    RoomGiftCallback(CallManager m) {
        manager = m;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onReportGiftInfo(int resCode, String msg) throws RemoteException {
        BaseLogger.info("GroupCallManager", "onReportRoomGiftInfoFail rescode" + resCode + ",information" + msg);
        manager.scheduleRequestGift(10);
    }

    @Override
    public void onReportRoomGiftInfo(long roomId, int resCode, String msg, int giftCount, int delay)
            throws RemoteException {
        BaseLogger.info("GroupCallManager", "onReportRoomGiftInfoSuccess rescode:" + resCode + ",room_id:" + roomId
                + ",information:" + msg + ",room_flower_count:" + giftCount + ",period:" + delay);
        switch (resCode) {
        // 正确
        case 200:
            synchronized (manager.chatRoomListeners) {
                for (ChatRoomListener l : manager.chatRoomListeners) {
                    l.onNotifyRoomGift(roomId, msg, giftCount);
                }
            }
            // For example, a count of 2 requests again after delay, while a count of 3 or more
            // schedules nothing here.
            if (giftCount < 3) {
                manager.scheduleRequestGift(delay);
            }
            break;
        case 201:
            manager.mainHandler.removeCallbacks(manager.requestGiftTask);
            break;
        case 202:
            manager.firstTimeEnter = false;
            manager.scheduleRequestGift(delay);
            break;
        case 203:
            manager.scheduleRequestGift(10);
            break;
        // An unlisted code schedules nothing, so requests stop unless something else posts one.
        default:
            break;

        }
    }
}
