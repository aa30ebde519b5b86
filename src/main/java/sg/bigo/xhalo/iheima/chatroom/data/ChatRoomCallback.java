/*
 * Receives chat-room server callbacks and turns the ones for the current room into queued events
 * on RandomChatRoomModel through addRoomEvent, or hands notice text to loadNotices. Room-scoped
 * callbacks compare the incoming room id with the model's current room and drop any mismatch,
 * while gift notifications are queued without that check. Each callback writes a debug log line
 * before doing anything else.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import java.util.List;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class ChatRoomCallback extends ChatCallListenerAdapter {
    final RandomChatRoomModel owner;

    ChatRoomCallback(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public boolean checkUserInRoom(long roomId, int uid) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onUserKickedNotify# roomId,:" + roomId + " uid:" + uid);
        // roomInfo may be null before a room is known, and then the notification is ignored; the
        // method returns false whether or not an event was queued.
        if (this.owner.roomInfo != null && roomId == this.owner.roomInfo.roomId) {
            ChatRoomEvent kickedEvent = new ChatRoomEvent(11, Integer.valueOf(uid));
            this.owner.addRoomEvent(kickedEvent);
        }
        return false;
    }

    @Override
    public void onRoomNamesUpdated(int interval, List<String> convertiseContents) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "DefaultChatRoomCallback onNotifyRandomRoomNotice# interval:" + interval + " contents:" + convertiseContents);
        this.owner.loadNotices(interval, convertiseContents);
    }

    @Override
    public void onGiftReceived(GiveGiftNotification notification) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onGiveGiftNotification " + notification);
        // Copies the sender, receiver, gift type, count, name, icon and show type out of the
        // notification; unlike the other callbacks there is no room-id check here.
        ChatRoomGiftEvent giftEvent = new ChatRoomGiftEvent(notification.from_uid, notification.to_uid, notification.vgift_typeid, notification.vgift_count, notification.name, notification.icon, notification.show_type);
        this.owner.addRoomEvent(giftEvent);
    }

    @Override
    public void onRoomNameChanged(long roomId, String roomName) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "handleNotifyRandomRoomTopic gid:" + roomId + ", topic:" + roomName);
        if (roomId == this.owner.getRoomId()) {
            // The event is still queued when roomInfo is null, and only the cached name update is
            // skipped; the new name travels as the event's notice message.
            if (this.owner.roomInfo != null) {
                this.owner.roomInfo.roomName = roomName;
            }
            ChatRoomEvent changeRoomNameEvent = new ChatRoomEvent(10);
            changeRoomNameEvent.setNoticeMsg(roomName);
            this.owner.addRoomEvent(changeRoomNameEvent);
        }
    }

    @Override
    public void onUserRoleDetailChanged(long roomId, int uid, int invitorUid, byte changeType) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onRandomRoomUserInviteGroupOpNotify roomid:" + roomId + ", uid:" + uid + ", invitor:" + invitorUid + ", op:" + changeType);
        if (roomId == this.owner.getRoomId()) {
            // changeType 0 queues an event of type 5 and changeType 1 an event of type 6, both
            // carrying the uid; any other value is logged and dropped.
            if (changeType == 0) {
                ChatRoomEvent addManagerEvent = new ChatRoomEvent(5, Integer.valueOf(uid));
                this.owner.addRoomEvent(addManagerEvent);
            } else if (changeType == 1) {
                ChatRoomEvent removeManagerEvent = new ChatRoomEvent(6, Integer.valueOf(uid));
                this.owner.addRoomEvent(removeManagerEvent);
            }
        }
    }
}
