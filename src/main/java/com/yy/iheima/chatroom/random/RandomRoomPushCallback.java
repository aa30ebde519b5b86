package com.yy.iheima.chatroom.random;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Handles room pushes from the chat room service; each one first checks the room id, so pushes for
 * other rooms are ignored.
 */
class RandomRoomPushCallback extends CallEventListener {
    final RandomChatRoomModel room;

    RandomRoomPushCallback(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void handleNotifyRandomRoomOwner(long roomId, int newOwnerUid, int type) {
        LogUtil.debug(RandomChatRoomModel.TAG, "handleNotifyRandomRoomOwner# gid:" + roomId + " type:" + type + " newOwner:" + newOwnerUid);
        // Only pushes for the current room are applied; the type is only logged.
        if (roomId == this.room.getRoomId()) {
            this.room.setRoomOwnerUid(newOwnerUid);
        }
    }

    @Override
    public void onNotifyRandomGroupConsultOwner(long roomId, int ownerUid, Map<Integer, Short> map) {
        LogUtil.debug(RandomChatRoomModel.TAG, "onNotifyRandomGroupConsultOwner# gid:" + roomId + " owner:" + ownerUid);
        // The map argument is not read; only the owner uid is applied.
        if (roomId == this.room.getRoomId()) {
            // The newest owner push wins, whichever of the two kinds it is.
            this.room.setRoomOwnerUid(ownerUid);
        }
    }

    @Override
    public void handleNotifyRandomRoomTopic(long roomId, String topic) {
        LogUtil.debug(RandomChatRoomModel.TAG, "handleNotifyRandomRoomTopic gid:" + roomId + ", topic:" + topic);
        if (roomId == this.room.getRoomId()) {
            // The name is updated only when room info exists, but the topic event is queued either
            // way.
            if (this.room.roomInfo != null) {
                // The topic becomes the room name.
                this.room.roomInfo.roomName = topic;
            }
            // Event type 10 carries the topic text as its notice message.
            RandomChatRoomEvent event = new RandomChatRoomEvent(RandomChatRoomEvent.CHANGE_ROOM_NAME);
            event.setNoticeMsg(topic);
            this.room.addRoomEvent(event);
        }
    }

    @Override
    public void onNotifyRandomRoomNotice(int delay, List<String> contents) {
        LogUtil.debug(RandomChatRoomModel.TAG, "DefaultChatRoomCallback onNotifyRandomRoomNotice# interval:" + delay + " contents:" + contents);
        // No room id comes with this push, so it always replaces the notices, with false marking
        // it as pushed.
        this.room.setRoomNotices(delay, contents, false);
    }

    @Override
    public void onRandomRoomUserInviteGroupOpNotify(long roomId, int uid, int operateUid, byte op) {
        LogUtil.debug(RandomChatRoomModel.TAG, "onRandomRoomUserInviteGroupOpNotify roomid:" + roomId + ", uid:" + uid + ", invitor:" + operateUid + ", op:" + (int) op);
        if (roomId == this.room.getRoomId()) {
            // Op 0 queues event type 5 and op 1 queues type 6; any other op is logged and dropped.
            if (op == (byte) 0) {
                RandomChatRoomEvent event = new RandomChatRoomEvent(RandomChatRoomEvent.ACCEPT_GROUP_INVITE, Integer.valueOf(uid));
                this.room.addRoomEvent(event);
            } else if (op == (byte) 1) {
                RandomChatRoomEvent event = new RandomChatRoomEvent(RandomChatRoomEvent.REJECT_GROUP_INVITE, Integer.valueOf(uid));
                this.room.addRoomEvent(event);
            }
        }
    }
}
