package com.yy.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.chatroom.random.RandomRoomStats;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;

import sg.bigo.xhalo.iheima.login2.AppSession;

/**
 * A tap on a row of the room list: rooms are entered, topics open the random-room check, a
 * scheduled topic that has not begun tells when it begins, the own-room placeholder creates the
 * room and the header opens the voice rooms module.
 */
class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomListActivity activity;

    RoomItemClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A tap on anything that is not a ListItem, or on a section title, does nothing.
        if (!(item instanceof RoomSectionListAdapter.ListItem)) {
            return;
        }
        RoomSectionListAdapter.ListItem entry = (RoomSectionListAdapter.ListItem) item;
        if (entry.isTitle()) {
            return;
        }
        // Placeholders carry no data, so they must be handled before the data checks below.
        if (entry.isPlaceholder()) {
            activity.createRoom();
            return;
        }
        // Type 2 is the adapter's header row, which also has no data.
        if (entry.getType() == 2) {
            AppSession.getInstance().login(activity, null);
            return;
        }
        Object data = entry.getData();
        if (data instanceof SpecialRoomInfo) {
            activity.enterRoom(toRoomInfo((SpecialRoomInfo) data), false, 0);
        } else if (data instanceof RoomInfo) {
            RoomInfo room = (RoomInfo) data;
            // A tap on a room of the user's own enters the own room as stored.
            if (room.ownerUid == activity.myUid && activity.currentRoomList != null && !activity.currentRoomList.isEmpty()) {
                activity.enterRoom(activity.currentRoomList.get(0), false, 0);
            } else {
                activity.enterRoom(room, false, 0);
            }
        } else if (data instanceof TopicRoomInfo) {
            TopicRoomInfo topic = (TopicRoomInfo) data;
            // A topicId of 0 passes no topic name.
            RandomRoomStats.startEnterCheck(activity, RoomTopicEntry.newEntry(System.currentTimeMillis(),
                    topic.topicId, topic.topicId == 0 ? null : topic.topic, topic.roomType, topic.onlineNum,
                    topic.iconUrl, null));
        } else if (data instanceof DynamicRoomInfo) {
            DynamicRoomInfo dynamic = (DynamicRoomInfo) data;
            // Whole seconds, the unit of localStartTime; for example, 1700000000999 ms becomes
            // 1700000000.
            int now = (int) (System.currentTimeMillis() / 1000);
            if (now < dynamic.localStartTime) {
                activity.showTopicNotBegin(dynamic.localStartTime, dynamic.topic);
            } else {
                // Room type -10 marks a dynamic topic.
                RandomRoomStats.startEnterCheck(activity, RoomTopicEntry.newEntry(System.currentTimeMillis(),
                        dynamic.topicId, dynamic.topic, -10, dynamic.onlineNum, null, null));
            }
        }
    }

    /**
     * Only the fields the list shows are copied. Type 1 is the value the adapter's special-row
     * binding checks for on the current room.
     */
    private static RoomInfo toRoomInfo(SpecialRoomInfo special) {
        RoomInfo room = new RoomInfo();
        room.roomId = special.roomId;
        room.ownerUid = special.owner;
        room.roomName = special.roomName;
        room.userCount = special.userCount;
        room.isLocked = special.isLocked;
        room.room_flag = special.room_flag;
        room.type = 1;
        return room;
    }
}
