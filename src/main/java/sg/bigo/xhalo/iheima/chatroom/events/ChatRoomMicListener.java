/*
 * Receives call-layer callbacks for one chat room and turns them into seat state and UI effects on
 * the MicSeatController it is given at construction. Full seat-map callbacks take the owner's
 * statusLock and then, in a fixed order, apply the map, rebuild the seat lists, adjust the local
 * mic and refresh members before listeners are notified. Other callbacks post notices through
 * ChatRoomManager's event dispatcher, mute the local mic, or pass values to the owner's
 * RoomUserListener instances. It reads and writes package-private owner fields directly, so it has
 * to stay in the same package as MicSeatController.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomUserListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

/**
 * Added to GroupCallManager by the owner's bindServices, only when YYGlobals reports the service
 * bound, and removed by unbindServices; it keeps no state besides the owner reference.
 */
class ChatRoomMicListener extends ChatCallListenerAdapter {
    final MicSeatController owner;

    ChatRoomMicListener(MicSeatController owner) {
        this.owner = owner;
    }

    @Override
    public void onUserStateDetailChanged(long roomId, byte resCode, int statusValue, int extra2, int uid) {
        LevelLogUtil.debug(MicSeatController.TAG, "onUserMicOperateRes roomId:" + roomId + ", resCode:" + resCode
                + ", seatNum:" + statusValue + ", opType:" + extra2 + ", uid:" + uid);
        String tip = null;
        // Only a zero result code builds a tip; any other code goes straight to the change
        // notification. A change about the room owner's uid returns before even that notification.
        if (resCode == 0) {
            if ((owner.getRoomInfo() != null) && (owner.getRoomInfo().ownerUid == uid)) {
                return;
            }
            // The member lookup can miss; then no tip is shown but listeners are still notified.
            // An extra2 of 7 picks the kick-off tip and 8 the invite-up tip, each formatted with
            // the member's name; any other value leaves tip null.
            SimpleChatRoomMemberInfoStruct memberInfo = ChatRoomManager.getInstance().getMemberManager().getMemberStruct(uid);
            if (memberInfo != null) {
                String name = memberInfo.name;
                switch (extra2) {
                    case 7:
                        tip = AppContext.getContext().getString(R.string.xhalo_chat_room_kick_off_mic, name);
                        break;
                    case 8:
                        tip = AppContext.getContext().getString(R.string.xhalo_chat_room_invite_up_mic, name);
                        break;
                }
            }
        }
        if (tip != null) {
            ChatRoomManager.getInstance().getEventDispatcher().postNotice(0, tip);
        }
        owner.notifyMicChanged();
    }

    @Override
    public void onMicStatusMapChanged(long roomId, byte resCode,
                                      Map<Short, MicUserStatus> micStatuses) {
        LevelLogUtil.debug(MicSeatController.TAG, "onChatRoomMicStatus() resCode " + resCode + " roomid "
                + roomId);
        if (micStatuses == null) {
            return;
        }
        // Only a map with exactly eight entries, the count resetMicStatuses builds, is applied;
        // smaller or larger maps are ignored and micStatusReady keeps its value.
        if (micStatuses.size() == 8) {
            owner.micStatusReady = true;
            // Order matters inside the lock: applyMicStatuses swaps in the map, rebuildSeatLists
            // recomputes ownSeat and the free and invited lists from it, and only then can
            // syncOwnMicState read ownSeat to decide whether to mute or claim a pending seat.
            synchronized (owner.statusLock) {
                owner.applyMicStatuses(micStatuses);
                owner.rebuildSeatLists(owner.micStatuses);
                owner.syncOwnMicState();
                ChatRoomManager.getInstance().getMemberManager().updateMembers();
                owner.notifyMicChanged();
            }
        }
    }

    @Override
    public void onRoomFlagsChanged(long roomId, byte resCode) {
        LevelLogUtil.debug(MicSeatController.TAG, "onSubscribeMicStatus res " + resCode + " roomid " + roomId);
        super.onRoomFlagsChanged(roomId, resCode);
        if (resCode != 0) {
            // 没保活成功，重新保活
            owner.subscribeMicStatus3();
        }
    }

    @Override
    public void onMicUsersDiffChanged(long roomId,
                                      Map<Short, MicUserStatus> updatedStatuses, Map<Short, MicUserStatus> micStatuses,
                                      long extra1, int onWheat) {
        LevelLogUtil.debug(MicSeatController.TAG, "onMicStatusPush() roomid " + roomId);
        if (micStatuses == null || micStatuses.size() != 8) {
            return;
        }
        // A push for a room other than the current one is answered by unsubscribing from that room
        // instead of being applied. Unlike the full-map path, this one sets the mute flag through
        // updateSelfMicState and the proximity info through updateProximityState, not
        // syncOwnMicState.
        if (roomId != owner.getRoomInfo().roomId) {
            owner.unsubscribeMicStatus(roomId);
        } else {
            owner.micStatusReady = true;
            synchronized (owner.statusLock) {
                owner.applyMicStatuses(micStatuses);
                owner.rebuildSeatLists(owner.micStatuses);
                owner.updateSelfMicState(owner.micStatuses);
                owner.updateProximityState(owner.micStatuses);
                ChatRoomManager.getInstance().getMemberManager().updateMembers();
                owner.notifyMicChanged();
            }
        }
    }

    @Override
    public void onRoomOwnerChanged(long roomId, int oldOwnerUid) {
        LevelLogUtil.debug(MicSeatController.TAG, "onUserMicKickedNotify() roomid " + roomId + " uid "
                + oldOwnerUid);

        // Mutes the local mic only when the event is for the current room and the old owner uid is
        // this user's uid.
        if (roomId == owner.getRoomInfo().roomId && oldOwnerUid == owner.getMyUid()) {
            GroupCallManager.getInstance(AppContext.getContext()).setMicMuted(true);
        }
    }

    @Override
    public void onSeatRemoved(int offspeaking) {
        LevelLogUtil.warn(MicSeatController.TAG, "onLocalSpeakChange：speaking" + offspeaking + "，"
                + " mOwUid == myUid " + (owner.getRoomInfo().ownerUid == owner.getMyUid()));
        // The received value is passed unchanged to onUserJoined of each RoomUserListener;
        // listeners of other types are skipped.
        for (RoomBaseListener listener : owner.listeners) {
            if (listener instanceof RoomUserListener) {
                ((RoomUserListener) listener).onUserJoined(offspeaking);
            }
        }
    }

    @Override
    public void onUsersRemoved(List<Integer> uids) {
        // A null list is dropped; otherwise every RoomUserListener receives the same list
        // instance.
        if (uids != null) {
            for (RoomBaseListener listener : owner.listeners) {
                if (listener instanceof RoomUserListener) {
                    ((RoomUserListener) listener).onUserListUpdated(uids);
                }
            }
        }
    }

    /**onChatRoomInviteOnMicNotify(roomId, inviteeUid, seat_num, inviterUid);*/
    @Override
    public void onUserPositionChanged(long roomId, int p1, int p2, int p3) {

        LevelLogUtil.debug(MicSeatController.TAG,
                "onChatRoomInviteOnMicNotify() roomid " + roomId + " inviteeUid " + p1 + " seat_num " + p2
                        + " inviterUid " + p3);
        LevelLogUtil.debug(MicSeatController.TAG, "onChatRoomInviteOnMicNotify roomId" + roomId + " inviteeUid"
                + p1 + " seat_num" + p2 + " inviterUid" + p3);

        SimpleChatRoomMemberInfoStruct memberInfo1 = ChatRoomManager.getInstance()
                .getMemberManager().getMemberStruct(p3);
        SimpleChatRoomMemberInfoStruct memberInfo2 = ChatRoomManager.getInstance()
                .getMemberManager().getMemberStruct(p1);

        // The notice needs both names, the inviter from p3 and the invitee from p1; if either
        // member is unknown locally nothing is posted. The seat number p2 is only logged.
        if (null != memberInfo2 && null != memberInfo1) {
            String target = memberInfo2.name;
            String inv = memberInfo1.name;
            String content = AppContext.getContext().getString(R.string.xhalo_chat_room_invite_on_mic, inv,
                    target);
            ChatRoomManager.getInstance().getEventDispatcher()
                    .postNotice(0, content);
        }
    }
}
