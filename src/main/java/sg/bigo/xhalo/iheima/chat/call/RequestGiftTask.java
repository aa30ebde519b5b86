/*
 * Runnable that reads the current room from the group controller and asks the manager for that
 * room's gift info.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.util.AppLog;

class RequestGiftTask implements Runnable {
    final GroupCallManager manager;

    RequestGiftTask(GroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        RoomInfo roomInfo = GroupController.getInstance(manager.appContext).getRoomInfo();
        AppLog.info("GroupCallManager", "RoomInfo:" + roomInfo);

        // A null room or a room id of 0 counts as no room: only a warning is logged, no request is
        // made, and nothing here schedules the task again.
        if (roomInfo == null || roomInfo.roomId == 0) {
            AppLog.warn("GroupCallManager", "mRequestGiftTask roomId==0");
        } else {
            AppLog.info("GroupCallManager", "mRequestGiftTask roomId" + roomInfo.roomId);
            manager.performRequestRoomGift(roomInfo.roomId);
        }

    }
}
