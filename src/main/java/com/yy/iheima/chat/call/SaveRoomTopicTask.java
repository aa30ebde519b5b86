/*
 * Runnable that adds one room topic entry to the topic history through ChatRoomUtils, using the
 * manager's context. A null entry is skipped.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.content.ChatRoomUtils;

/**
 * 写入数据库
 */
class SaveRoomTopicTask implements Runnable {
    final RoomTopicEntry entry;
    final CallManager manager;

    SaveRoomTopicTask(CallManager m, RoomTopicEntry e) {
        manager = m;
        entry = e;
    }

    @Override
    public void run() {
        if (entry != null) {
            ChatRoomUtils.insertTopicHistory(manager.context, entry);
        }
    }
}
