/*
 * Result handler for a room gift-info request that drives the manager's polling. Depending on the
 * result, it notifies room listeners, schedules the next request through scheduleRequestGift, or
 * cancels the pending requestGiftTask. asBinder returns null.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.chatroom.callback.ReportRoomGiftInfoListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class RoomGiftCallback implements ReportRoomGiftInfoListener {
        final GroupCallManager manager;
        RoomGiftCallback(GroupCallManager manager) {
            this.manager = manager;
        }
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onReportRoomGift(int res_code, String reason)
                throws RemoteException {

            // A failure report always schedules a retry with the value 10.
            AppLog.info("GroupCallManager", "onReportRoomGiftInfoFail rescode" + res_code + ",information" + reason);
            manager.scheduleRequestGift(10);
        }

        @Override
        public void onRoomGiftInfo(long roomId, int res_code, String reason, int roomFlowerCount, int period)
                throws RemoteException {
            AppLog.info("GroupCallManager",
                    "onReportRoomGiftInfoSuccess rescode:" + res_code + ",room_id:" + roomId + ",information:" + reason
                            + ",room_flower_count:" + roomFlowerCount + ",period:" + period);

            // Code 200 updates listeners with the reason text and flower count. Code 201 cancels
            // the pending request. Code 202 clears joinedRandomRoom and reschedules with the
            // server's period. Code 203 retries with 10. Any other code changes nothing and
            // schedules nothing.
            switch (res_code) {
                case 200:
                    synchronized (manager.roomListeners) {
                        for (ChatRoomListener listener : manager.roomListeners) {
                            listener.onRoomNoticeChanged(roomId, reason, roomFlowerCount);
                        }
                    }
                    // Polling continues only while the count is below 3; for example, a count of 2
                    // reschedules with the given period, and a count of 3 stops it.
                    if (roomFlowerCount < 3) {
                        manager.scheduleRequestGift(period);
                    }
                    break;
                case 201:
                    manager.mainHandler.removeCallbacks(manager.requestGiftTask);
                    break;
                case 202:
                    manager.joinedRandomRoom = false;
                    manager.scheduleRequestGift(period);
                    break;
                case 203:
                    manager.scheduleRequestGift(10);
                    break;
                default:
                    break;
            }
        }
    }
