/*
 * Requests the gift state of the room that GroupController currently reports. When there is no
 * room info, or its id is 0, it only logs a warning; nothing is requested and no retry is
 * scheduled here.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.util.BaseLogger;

class RequestGiftTask implements Runnable {

    final CallManager manager;

    RequestGiftTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        RoomInfo info = GroupController.getInstance(manager.context).getRoomInfo();
        BaseLogger.info("GroupCallManager", "RoomInfo:" + info);
        if (null != info && info.roomId != 0) {
            BaseLogger.info("GroupCallManager", "mRequestGiftTask roomId" + info.roomId);
            manager.performRequestRoomGift(info.roomId);
        } else {
            BaseLogger.warn("GroupCallManager", "mRequestGiftTask roomId==0");
        }
    }
}
