/*
 * Holds the client-side state of one group call or chat room: its signalling state, media channel
 * id and server info, member and speaker lists. It fans server and media events out to the
 * registered GroupCallListener set. State changes go through setCallState, which tells every
 * listener each time; the notifyConnecting, notifyEstablished and notifyReconnecting transitions
 * add a second callback only when the state actually changes. Most events are forwarded while
 * holding the listeners lock, and a few iterate a copy of the set instead. Ending a call notifies
 * the listeners while the state is still active, then moves it to END.
 */
package com.yy.sdk.module.group.call;

import android.content.Context;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.module.group.GroupMemberStore;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.outlet.GroupCallListener;
import com.yy.sdk.outlet.OutletCallback;
import com.yy.sdk.outlet.CallAudioControl;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.protocol.groupchat.PMediaUserInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class InternalGroupCall implements GroupCall {
    /**
     * Zero until setMediaChannelId or setSid stores the channel of the call.
     */
    int mediaChannelId;
    /**
     * Starts at END, so isActive is false and the member getters return empty lists until a
     * transition such as notifyConnecting or a successful chat-room login.
     */
    GroupCall.GroupCallState callState = GroupCallState.GROUP_CALL_ST_END;
    GroupCallDetails callDetails = new GroupCallDetails();
    CallAudioControl callSession;
    OutletCallback callback;
    Context context;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and the callback order is
     * unspecified; the set is also the lock for the synchronized notify loops.
     */
    final HashSet<GroupCallListener> listeners = new HashSet();
    PYYMediaServerInfo mediaServerInfo;
    GroupMemberStore memberManager;
    /**
     * Replaced, not copied, by setMembers, so the list the caller passed becomes the live one.
     */
    List<Group.GroupMember> members = new ArrayList();
    List<Integer> memberIds = new ArrayList();

    public void setCallSessionCallback(CallAudioControl callSession, OutletCallback callback) {
        this.callSession = callSession;
        this.callback = callback;
    }

    public void setMediaChannelId(int mediaChannelId) {
        this.mediaChannelId = mediaChannelId;
    }

    public int getMediaChannelId() {
        return this.mediaChannelId;
    }

    public void setMediaServerInfo(PYYMediaServerInfo mediaServerInfo) {
        this.mediaServerInfo = mediaServerInfo;
    }

    public PYYMediaServerInfo getMediaServerInfo() {
        return this.mediaServerInfo;
    }

    public void setMemberManager(GroupMemberStore memberManager) {
        this.memberManager = memberManager;
    }

    public GroupMemberStore getMemberManager() {
        return this.memberManager;
    }

    /**
     * Always clears first, and copies the new ids only when members is already non-empty, so
     * setMembers must run before this. For example, with members empty and ids [1, 2], memberIds
     * ends as [].
     */
    public void setMemberIds(List<Integer> memberIds) {
        this.memberIds.clear();
        if (!this.members.isEmpty()) {
            this.memberIds.addAll(memberIds);
        }
    }

    /**
     * memberManager must already be set, because mergeMemberInfo reads it without a null check.
     */
    public void setMembers(List<Group.GroupMember> members) {
        this.members = members;
        mergeMemberInfo();
    }

    // Copies the status of each call member onto the matching member of the group store.
    private void mergeMemberInfo() {
        // Nested scan, costing call members times store members. A store member matched by id
        // takes the call member's state. For example, call [{5,A}] and store [{5,B},{7,C}] give
        // the store [{5,A},{7,C}], which is then written back whole.
        List<Group.GroupMember> gms = this.memberManager.getMembers();
        for (Group.GroupMember m : this.members) {
            for (Group.GroupMember gm : gms) {
                if (m.id == gm.id) {
                    gm.state = m.state;
                }
            }
        }
        this.memberManager.updateGroupMembers(gms);
    }

    /**
     * Every state other than END counts as active, including CONNECTING and RECONNECTING.
     */
    public boolean isActive() {
        return this.callState != GroupCallState.GROUP_CALL_ST_END;
    }

    public InternalGroupCall(Context context, CallAudioControl callSession, OutletCallback callback) {
        this.context = context;
        this.callSession = callSession;
        this.callback = callback;
    }

    /**
     * Fires onGroupCallStateChanged on every listener even when the state is unchanged; the
     * transition methods below check for repeats themselves.
     */
    public void setCallState(GroupCallState callState) {
        this.callState = callState;
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onGroupCallStateChanged(callState);
            }
        }
    }

    @Override
    public GroupCallState getCallState() {
        return this.callState;
    }

    @Override
    public boolean isEstablished() {
        setCallState(GroupCallState.GROUP_CALL_ST_END);
        this.callSession = null;
        this.callback = null;
        this.mediaServerInfo = null;
        this.mediaChannelId = 0;
        return GroupController.getInstance(this.context).endGroupCall(this);
    }

    @Override
    public GroupCallDetails getCallDetails() {
        return this.callDetails;
    }

    @Override
    public CallAudioControl getCallSession() {
        return this.callSession;
    }

    @Override
    public void setListener(GroupCallListener listener) {
        // The lock keeps the add from running while a synchronized notify loop is iterating the
        // set.
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void notifyConnecting() {
        // The guard makes repeated calls silent. Listeners get onGroupCallStateChanged and then
        // onGroupCallCreated once per entry into CONNECTING, and both callbacks already see the
        // new state.
        if (this.callState != GroupCallState.GROUP_CALL_ST_CONNECTING) {
            setCallState(GroupCallState.GROUP_CALL_ST_CONNECTING);
            synchronized (this.listeners) {
                for (GroupCallListener l : this.listeners) {
                    l.onGroupCallCreated(this);
                }
            }
        }
    }

    public void notifyEstablished() {
        // Same pattern: onGroupCallEstablished goes out only on entry into ESTABLISHED.
        if (this.callState != GroupCallState.GROUP_CALL_ST_ESTABLISHED) {
            setCallState(GroupCallState.GROUP_CALL_ST_ESTABLISHED);
            synchronized (this.listeners) {
                for (GroupCallListener l : this.listeners) {
                    l.onGroupCallEstablished(this);
                }
            }
        }
    }

    public void notifyReconnecting() {
        // On entry into RECONNECTING, listeners get the same status callback that
        // notifyStatusChanged sends.
        if (this.callState != GroupCallState.GROUP_CALL_ST_RECONNECTING) {
            setCallState(GroupCallState.GROUP_CALL_ST_RECONNECTING);
            synchronized (this.listeners) {
                for (GroupCallListener l : this.listeners) {
                    l.onGroupCallStatusUpdated(this);
                }
            }
        }
    }

    public void notifyDisconnected() {
        // Clears the server info but keeps the state, and notifies in any state, END included.
        this.mediaServerInfo = null;
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onGroupCallInfoUpdated(this);
            }
        }
    }

    public void notifyStatusChanged() {
        // Silent once the call has reached END.
        if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            synchronized (this.listeners) {
                for (GroupCallListener l : this.listeners) {
                    l.onGroupCallStatusUpdated(this);
                }
            }
        }
    }

    public void notifyCallStopped() {
        // Iterates a copy, so a listener may add listeners from onGroupCallEnd. It fires only
        // while the state is not END, which is why notifyCallEnded runs it before switching to
        // END.
        if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            HashSet<GroupCallListener> list = new HashSet(this.listeners);
            for (GroupCallListener l : list) {
                l.onGroupCallEnd(this);
            }
        }
    }

    public void notifyMediaEvent(int eventCode) {
        // The event code reaches onChatRoomError only while the call is active.
        if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            HashSet<GroupCallListener> list = new HashSet(this.listeners);
            for (GroupCallListener l : list) {
                l.onChatRoomError(eventCode);
            }
        }
    }

    public void notifyMediaStarted() {
        // Uses the same callback as notifyDisconnected, but only while active and without touching
        // the server info.
        if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            synchronized (this.listeners) {
                for (GroupCallListener l : this.listeners) {
                    l.onGroupCallInfoUpdated(this);
                }
            }
        }
    }

    @Override
    public List<Group.GroupMember> getMembers() {
        // Returns a fresh shallow copy: the list is new but the member objects are shared, so
        // changes to an element show in members too.
        if (this.memberManager == null || !isActive()) {
            return new ArrayList();
        }
        List<Group.GroupMember> ml = new ArrayList();
        for (Group.GroupMember m : this.members) {
            ml.add(m);
        }
        return ml;
    }

    @Override
    public List<Integer> getMemberIds() {
        // Unlike getMembers, this returns the internal list itself, so a later setMemberIds
        // changes what the caller holds.
        if (this.memberManager == null || !isActive()) {
            return new ArrayList();
        }
        return this.memberIds;
    }

    public void notifyMediaUserInfo(long gid, Map<Integer, PMediaUserInfo> userInfoMap, Map<Integer, PMediaUserInfo> removeUserInfoMap, Map<Integer, Short> localMediaStatusMap, long extra, int subExtra) {
        // Copies the listeners under the lock and calls them outside it, so a slow or re-entrant
        // listener does not hold the lock; it is sent whatever the call state.
        HashSet<GroupCallListener> list = new HashSet();
        synchronized (this.listeners) {
            list.addAll(this.listeners);
        }
        for (GroupCallListener l : list) {
            l.onGroupMediaInfo(gid, userInfoMap, removeUserInfoMap, localMediaStatusMap, extra, subExtra);
        }
    }

    /**
     * This and the notify methods below pass their arguments unchanged to one listener callback,
     * iterating the set under its lock whatever the call state. A callback must not add a
     * listener, because changing a HashSet during iteration can throw
     * ConcurrentModificationException.
     */
    public void notifyChannelStatus(long gid, byte status, int statusReason) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomOpRes(gid, status, statusReason);
            }
        }
    }

    /**
     * Only the success flag is logged. The listener takes the topic id before the result code, the
     * reverse of this method's parameter order.
     */
    public void notifyJoinRandomRoom(boolean success, int resCode, long toppicId) {
        BaseLogger.info("InternalGroupCall", "onJoinRandomRoom success: " + success);
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onJoinRandomRoom(success, toppicId, resCode);
            }
        }
    }

    public void notifyTopicNotFound(int gid) {
        BaseLogger.info("InternalGroupCall", "onTopicNotFound");
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onTopicNotFound(gid);
            }
        }
    }

    /**
     * A result of 0 moves the call to IN_ROOM and any other value moves it to END. The state is
     * set before listeners hear the login result. For example, result 3 sends
     * onGroupCallStateChanged(END) first, then onLoginChatRoom(3, ...).
     */
    public void notifyLoginChatRoom(byte result, boolean join, byte oldMode, boolean accept, byte guardAuthUri, byte verifyType) {
        BaseLogger.info("InternalGroupCall", "onLoginChatRoom");
        if (result == (byte) 0) {
            setCallState(GroupCallState.GROUP_CALL_IN_ROOM);
        } else {
            setCallState(GroupCallState.GROUP_CALL_ST_END);
        }
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onLoginChatRoom(result, join, oldMode, accept, guardAuthUri, verifyType);
            }
        }
    }

    public void notifyLogoutChatRoom(long channelId, byte result) {
        BaseLogger.info("InternalGroupCall", "onLogoutChatRoom");
        // Only a logout from the current group's chat id ends the call. Logouts from other
        // channels, or any logout when no member store is set, are forwarded without a state
        // change.
        if (this.memberManager != null && this.memberManager.getChatId() == channelId) {
            setCallState(GroupCallState.GROUP_CALL_ST_END);
        }
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onLogoutChatRoomRes(channelId, result);
            }
        }
    }

    public void notifyMicUsers(long channelId, byte reason, Map<Short, MicUserStatus> micUsers) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomMicStatus(channelId, reason, micUsers);
            }
        }
    }

    public void notifyMicUserIds(long channelId, byte reason, int[] userIds) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomMicUids(channelId, reason, userIds);
            }
        }
    }

    public void notifyUserNames(long channelId, byte reason, Map<Short, String> userNames) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onModifyChatRoomAttrRes(channelId, reason, userNames);
            }
        }
    }

    public void notifyChannelEvent(long channelId, byte reason, int channelMode, int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUserActiveStateNotify(channelId, reason, channelMode, flag);
            }
        }
    }

    public void notifyRoomList(byte reason, List<RoomInfo> roomInfos) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onRoomListRes(reason, roomInfos);
            }
        }
    }

    public void notifyRoomEvent(long channelId, int channelMode) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUserLeaveNotify(channelId, channelMode);
            }
        }
    }

    public void notifyRoomUpdate(long channelId, int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUserCountChanged(channelId, flag);
            }
        }
    }

    public void notifyRoomMessage(long channelId, int flag, String result) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomNoticeNotify(channelId, flag, result);
            }
        }
    }

    public void notifyRoomStatus(long channelId, byte reason) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomFlagRes(channelId, reason);
            }
        }
    }

    public void notifyRoomState(long channelId, byte reason) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomModeRes(channelId, reason);
            }
        }
    }

    public void notifyMicStatusChanged(long channelId, Map<Short, MicUserStatus> micUsers, Map<Short, MicUserStatus> micWaitUsers, long startTime, int timeLen) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onMicSeatsChanged(channelId, micUsers, micWaitUsers, startTime, timeLen);
            }
        }
    }

    public void notifyUserEvent(long channelId, int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUserKickedNotify(channelId, flag);
            }
        }
    }

    public void notifyUserNameMap(long channelId, Map<Short, String> userNames) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomAttrChanged(channelId, userNames);
            }
        }
    }

    public void notifyUserJoined(long channelId, int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUserEnterNotify(channelId, flag);
            }
        }
    }

    public void notifyLongEvent(long channelId, int flag, long extra) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onMicSeatUpdated(channelId, flag, extra);
            }
        }
    }

    public void notifyError(int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onLoginRoomError(flag);
            }
        }
    }

    public void notifyCode(int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onCreateRoomError(flag);
            }
        }
    }

    public void notifyUserList(int flag, byte opt, Map<Long, Integer> userIds, List<Long> offlineIds) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onRandomRoomTypesRes(flag, opt, userIds, offlineIds);
            }
        }
    }

    public void notifyMediaStats(long channelId, int curStreamCount, int cpuRate, int flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomInviteOnMicNotify(channelId, curStreamCount, cpuRate, flag);
            }
        }
    }

    public void notifySpecialRooms(byte opt, byte result, List<SpecialRoomInfo> detailInfos) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onSpecialRoomsRes(opt, result, detailInfos);
            }
        }
    }

    public void notifyRoomDetail(long channelId, byte nicker, int recordCount, int msgId, int sendTime) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onInviteUserRes(channelId, nicker, recordCount, msgId, sendTime);
            }
        }
    }

    public void notifyMicUsersChanged(long groupId, Map<Short, MicUserStatus> micInfos) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onMicUserStatusNotify(groupId, micInfos);
            }
        }
    }

    public void notifyBinaryData(int kind, byte[] data) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onTextMessage(kind, data);
            }
        }
    }

    public void notifyFlag(int kind, boolean flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUserSystemFlag(kind, flag);
            }
        }
    }

    public void notifyMemberSync(int reason, long gid, List l1, List l2, List l3, Map map, boolean b1, boolean b2) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onChatRoomMembersRes(reason, gid, l1, l2, l3, map, b1, b2);
            }
        }
    }

    public void notifyIntegerList(int kind, long groupId, List<Integer> lst) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onPullAdmins(kind, groupId, lst);
            }
        }
    }

    public void notifyMemberIds(int reason, long groupId, List<Integer> userIds) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onUpdateAdmins(reason, groupId, userIds);
            }
        }
    }

    public void notifyMemberIdList(long groupId, List<Integer> userIds) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onOnlineUidsNotify(groupId, userIds);
            }
        }
    }

    public void notifyStringList(int kind, List<String> list) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onNotifyRandomRoomNotice(kind, list);
            }
        }
    }

    public void notifyMediaChanged(long result, int flag, int oldKind, byte newKind) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onRandomRoomUserInviteGroupOpNotify(result, flag, oldKind, newKind);
            }
        }
    }

    public void notifyRemoved(long groupId) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onLeaveMediaGroupRes(groupId);
            }
        }
    }

    public void notifyOwnerChanged(long newOwnerId, int oldOwnerId) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onRandomGroupConsultOwner(newOwnerId, oldOwnerId);
            }
        }
    }

    public void notifyShortMap(long flag, int kind, Map<Integer, Short> map) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onNotifyRandomGroupConsultOwner(flag, kind, map);
            }
        }
    }

    public void notifyShortMapWithFlag(long flag, int kind, Map<Integer, Short> map, byte flag2) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onNotifyPlayDiceResult(flag, kind, map, flag2);
            }
        }
    }

    public void notifySixParams(int chatId, int toLiveId, int status, int state, long ownerId, long lastMsgId) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onGiveGiftNotificationResult(chatId, toLiveId, status, state, ownerId, lastMsgId);
            }
        }
    }

    public void notifyIntPair(long seq, int result, int auth) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.handleNotifyRandomRoomOwner(seq, result, auth);
            }
        }
    }

    public void notifyString(long seq, String flag) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.handleNotifyRandomRoomTopic(seq, flag);
            }
        }
    }

    public void notifyBooleanEvent(long channelId, int flag, boolean toLive) {
        synchronized (this.listeners) {
            for (GroupCallListener l : this.listeners) {
                l.onNotifyTextChatForbid(channelId, flag, toLive);
            }
        }
    }


    // ---------------------------------------------------------------- the names the controller uses

    /** The uids of the members speaking now, as the media last reported them. */
    final List<Integer> speakerIds = new ArrayList<>();
    /** Seconds the user has been speaking, as the media last reported. */
    int localSpeakSeconds;

    /**
     * These accessors give the controller its names and forward to the methods above with no extra
     * logic.
     */
    public GroupMemberStore getCurrentGroup() {
        return getMemberManager();
    }

    public void setCurrentGroup(GroupMemberStore group) {
        setMemberManager(group);
    }

    public GroupCallState getState() {
        return getCallState();
    }

    public void setState(GroupCallState state) {
        setCallState(state);
    }

    public GroupCallDetails getDetails() {
        return getCallDetails();
    }

    /** The media channel (sid) of the call. */
    public int getSid() {
        return getMediaChannelId();
    }

    public void setSid(int sid) {
        setMediaChannelId(sid);
    }

    /** The media manager serves both as the call session and as its callback. */
    public void attachMedia(CallAudioControl session, OutletCallback mediaCallback) {
        setCallSessionCallback(session, mediaCallback);
    }

    /** The call starts joining: listeners hear it is being set up. */
    public void startJoining() {
        notifyConnecting();
    }

    /** The media came up. */
    public void notifyPeerConnected() {
        notifyEstablished();
    }

    /** The media connection was lost; the call stays up while it comes back. */
    public void notifyMediaLost() {
        notifyDisconnected();
    }

    /**
     * First step of ending the call: its media state goes (the server info and the speakers),
     * before the end is recorded in the details and told.
     */
    public void stopCall() {
        // Leaves the state and listeners untouched. The speaker list is cleared under its own
        // lock, the same one setSpeakers and getSpeakers take.
        this.mediaServerInfo = null;
        synchronized (this.speakerIds) {
            this.speakerIds.clear();
        }
    }

    public void close() {
        // Like stopCall, this does not move the state to END or notify anyone.
        stopCall();
    }

    /** Tells the listeners the call ended (with its details), then moves it to END. */
    public void notifyCallEnded() {
        // Order matters: notifyCallStopped fires only while the state is not END, so it must run
        // before the switch. A second call finds END and sends nothing.
        notifyCallStopped();
        if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            setCallState(GroupCallState.GROUP_CALL_ST_END);
        }
    }

    public void endCall() {
        // Always notifies; endCall(boolean, int, long) with notify false ends the call without
        // onGroupCallEnd.
        notifyCallEnded();
    }

    /**
     * Ends the call with an error code (a negative code keeps the recorded one); listeners hear
     * of the end only when notify is set, otherwise the call just moves to END.
     */
    public void endCall(boolean notify, int errorCode, long extra) {
        // For example, errorCode 0 overwrites the recorded code, and -1 leaves it as it was.
        if (errorCode >= 0) {
            this.callDetails.getInfo().errorCode = errorCode;
        }
        // Without notify, the only listener callback is onGroupCallStateChanged(END), and only if
        // the call was not already at END.
        if (notify) {
            notifyCallEnded();
        } else if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            setCallState(GroupCallState.GROUP_CALL_ST_END);
        }
    }

    public void release() {
        // Same as endCall(): listeners hear of the end, but the server info and speakers stay
        // until stopCall runs.
        notifyCallEnded();
    }

    /** The result of logging in to the chat room of the call. */
    public void notifyCallEnded(byte result, boolean join, byte roomType, boolean accept, byte speaker, byte device) {
        notifyLoginChatRoom(result, join, roomType, accept, speaker, device);
    }

    /** The user left the media group gid. */
    public void notifyLeaveMediaGroup(long gid) {
        notifyRemoved(gid);
    }

    public void notifyMembersChanged() {
        // Copies the listeners under the lock and calls them outside it; silent after END.
        if (this.callState != GroupCallState.GROUP_CALL_ST_END) {
            HashSet<GroupCallListener> list;
            synchronized (this.listeners) {
                list = new HashSet<>(this.listeners);
            }
            for (GroupCallListener l : list) {
                l.onGroupCallMembersChanged(this);
            }
        }
    }

    /**
     * Replaces the whole list, and null clears it. For example, [4, 9] followed by null leaves [].
     */
    public void setSpeakers(List<Integer> uids) {
        synchronized (this.speakerIds) {
            this.speakerIds.clear();
            if (uids != null) {
                this.speakerIds.addAll(uids);
            }
        }
    }

    @Override
    public List<Group.GroupMember> getSpeakers() {
        // Filters in member order, not speaker order: members [3, 5, 8] with speakers [8, 3] give
        // [3, 8]. The result is empty when the call is inactive or has no store, since getMembers
        // is then empty.
        List<Group.GroupMember> speakers = new ArrayList<>();
        synchronized (this.speakerIds) {
            for (Group.GroupMember m : getMembers()) {
                if (this.speakerIds.contains(m.id)) {
                    speakers.add(m);
                }
            }
        }
        return speakers;
    }

    /** The speakers changed: listeners hear the call's status changed. */
    public void notifySpeakersChanged() {
        notifyStatusChanged();
    }

    /** The user's own speaking time changed. */
    public void notifyLocalSpeak(int seconds) {
        // The seconds are stored even after END, but listeners hear of them only while active.
        this.localSpeakSeconds = seconds;
        notifyStatusChanged();
    }

    public enum GroupCallEnd {
        NORMAL,
        JOIN_FAIL,
        CHANNEL_ERR,
        DEVICE_ERR,
        SYSTEM_BUSY,
        GROUP_NO_MATCH,
        MS_DISCONNECT,
        NET_WORK_CHANGE,
        UI_NOT_ALIVE,
        START_SDK_FAIL
    }
}
