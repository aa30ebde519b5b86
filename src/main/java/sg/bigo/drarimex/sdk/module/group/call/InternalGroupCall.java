/*
 * Models one group call session: it holds the call's state, media server info, session id, group
 * and member lists, and forwards events to a set of registered GroupCallListener objects. Outside
 * code drives it through the setters and the many notify methods, each of which passes its
 * arguments to every registered listener. A few of them also move the state first. The state
 * starts at GROUP_CALL_ST_END, and several notify methods do nothing while it is END, so a state
 * change must come before those events can reach listeners. prepareEnd returns the state to END,
 * clears the per-call fields and asks GroupController to leave the call.
 */
package sg.bigo.drarimex.sdk.module.group.call;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupImpl;
import sg.bigo.drarimex.sdk.outlet.CallStateListener;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.outlet.GroupCallListener;
import sg.bigo.drarimex.sdk.outlet.OutletMarker;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.groupchat.PMediaUserInfo;
import sg.bigo.drarimex.sdk.util.LogUtil;

public class InternalGroupCall implements GroupCall {
    /**
     * Ordinals run from 0 for NORMAL to 9 for START_SDK_FAIL in this order, the same numbers the
     * GroupCallDetails.ErrorCode constants hold. Inserting or reordering values here would move
     * them apart.
     */
    public enum GroupCallEnd {
        NORMAL, JOIN_FAIL, CHANNEL_ERR, DEVICE_ERR, SYSTEM_BUSY, GROUP_NO_MATCH, MS_DISCONNECT, NET_WORK_CHANGE, UI_NOT_ALIVE, START_SDK_FAIL
    }

    /**
     * Starts at GROUP_CALL_ST_END. isInCall, getMembers, getMemberUids and the END-guarded notify
     * methods all read it, so any value other than END counts as being in a call.
     */
    GroupCallState state;
    /**
     * Created once in the constructor and never replaced here. end() hands this same object to
     * listeners, so the caller fills in the end cause and info before calling end().
     */
    GroupCallDetails details;
    Context context;
    CallStateListener stateListener;
    OutletMarker marker;
    /**
     * Doubles as the lock for registration and for most notify loops. Being a HashSet, registering
     * the same listener twice keeps one entry, and listeners are called in no fixed order.
     */
    final HashSet<GroupCallListener> listeners;
    GroupImpl group;
    PYYMediaServerInfo serverInfo;
    List<Group.GroupMember> members;
    List<Integer> memberUids;
    /**
     * Reset to 0 by prepareEnd, so getCallType reads 0 once a call has been torn down.
     */
    int callType;
    /** The media session id the server gave for this call. */
    int sid;


    /**
     * Every collection is created here, so listeners, members and memberUids are never null after
     * construction. group is still null until setGroup, and getMembers and getMemberUids check for
     * that.
     */
    public InternalGroupCall(Context context, CallStateListener stateListener,
                             OutletMarker marker) {
        state = GroupCallState.GROUP_CALL_ST_END;
        details = new GroupCallDetails();
        listeners = new HashSet<GroupCallListener>();
        members = new ArrayList<Group.GroupMember>();
        this.memberUids = new ArrayList<Integer>();
        this.context = context;
        this.stateListener = stateListener;
        this.marker = marker;
    }

    /**
     * Replaces both callbacks together. prepareEnd nulls them, so a reused instance needs this
     * before getCallContext returns a listener again.
     */
    public void setCallbacks(CallStateListener stateListener, OutletMarker marker) {
        this.stateListener = stateListener;
        this.marker = marker;
    }

    public void setCallType(int ctype) {
        this.callType = ctype;
    }

    public int getCallType() {
        return this.callType;
    }

    public void setServerInfo(PYYMediaServerInfo info) {
        serverInfo = info;
    }

    public PYYMediaServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSid() {
        return sid;
    }

    public void setGroup(GroupImpl group) {
        this.group = group;
    }

    public GroupImpl getGroup() {
        return this.group;
    }

    /**
     * Copies the first count entries into a new list. For uids {5, 7, 9} and count 2, memberUids
     * becomes [5, 7]. A count above uids.length throws ArrayIndexOutOfBoundsException, and a count
     * of zero or below gives an empty list.
     */
    public void setMemberUids(int[] uids, int count) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            ids.add(uids[i]);
        }
        this.memberUids = ids;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then pushes member states to the group.
     * Because syncMembers reads group, setGroup must come first, or this throws
     * NullPointerException.
     */
    public void setMembers(List<Group.GroupMember> members) {
        this.members = members;
        syncMembers();
    }

    // copies the call members' state onto the matching members of the group
    private void syncMembers() {
        // Every pairing of call member and group member is checked, so a uid that appears twice in
        // the group list gets the state on both entries. Group members with no match keep their
        // old state.
        List<Group.GroupMember> gmembers = group.getMembers();
        for (Group.GroupMember m : members) {
            for (Group.GroupMember g : gmembers) {
                if (m.uid == g.uid) {
                    g.state = m.state;
                }
            }
        }
        // The list is handed back whole after the loop, so the group receives all state changes in
        // one update.
        group.updateMembers(gmembers);
    }

    public boolean isInCall() {
        // True for any state but END, including connecting, reconnecting and in-room states.
        return (state != GroupCallState.GROUP_CALL_ST_END);
    }

    /**
     * The field is set before listeners run, so a listener that calls getState sees the new value.
     * Listeners are told even when the state did not change.
     */
    public void setState(GroupCallState state) {
        this.state = state;
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onCallStateUpdated(state);
            }
        }
    }

    @Override
    public GroupCallState getState() {
        return state;
    }

    /** Ends the call from the screens' side: it is torn down as prepareEnd does. */
    @Override
    public boolean isActive() {
        // Despite reading like a query, this runs the full teardown: state goes to END, the
        // callbacks are cleared and leaveCall is invoked. Its result is leaveCall's result.
        return prepareEnd();
    }

    /**
     * Tears the call down before its end is reported. Listeners see END first. The callbacks,
     * server info and call type are then dropped before the controller is asked to leave, so
     * stateListener and marker are null by the time leaveCall runs.
     */
    public boolean prepareEnd() {
        // Setting END first also silences the END-guarded notify methods, such as notifyCallEnded,
        // for the rest of this call.
        setState(GroupCallState.GROUP_CALL_ST_END);
        stateListener = null;
        marker = null;
        serverInfo = null;
        callType = 0;
        // details, group, sid and the member lists are kept, so they can still be read after
        // teardown.
        return GroupController.getInstance(context).leaveCall(this);
    }

    /** Reports the end of the call, with the reason in getDetails(), to every listener. */
    public void end() {
        // Listeners receive this through onCallRinging, and notifyRinging clears serverInfo first.
        // The state is not changed here.
        notifyRinging();
    }

    @Override
    public GroupCallDetails getDetails() {
        return details;
    }

    @Override
    public CallStateListener getCallContext() {
        return stateListener;
    }

    @Override
    public void registerListener(GroupCallListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Fires only on an actual change into CONNECTING, so repeated calls are ignored. Listeners
     * first get onCallStateUpdated from setState, then onCallUpdated.
     */
    public void notifyConnecting() {
        if (state != GroupCallState.GROUP_CALL_ST_CONNECTING) {
            setState(GroupCallState.GROUP_CALL_ST_CONNECTING);
            synchronized (listeners) {
                for (GroupCallListener l : listeners) {
                    l.onCallUpdated(this);
                }
            }
        }
    }

    /**
     * Same one-time guard as notifyConnecting. Entering ESTABLISHED is reported to listeners
     * through onCallConnecting.
     */
    public void notifyEstablished() {
        if (state != GroupCallState.GROUP_CALL_ST_ESTABLISHED) {
            setState(GroupCallState.GROUP_CALL_ST_ESTABLISHED);
            synchronized (listeners) {
                for (GroupCallListener l : listeners) {
                    l.onCallConnecting(this);
                }
            }
        }
    }

    /**
     * Entering RECONNECTING is reported to listeners through onCallRemoved, after the
     * onCallStateUpdated from setState.
     */
    public void notifyReconnecting() {
        if (state != GroupCallState.GROUP_CALL_ST_RECONNECTING) {
            setState(GroupCallState.GROUP_CALL_ST_RECONNECTING);
            synchronized (listeners) {
                for (GroupCallListener l : listeners) {
                    l.onCallRemoved(this);
                }
            }
        }
    }

    public void notifyRinging() {
        // Cleared before the loop, so getServerInfo returns null inside onCallRinging.
        serverInfo = null;

        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onCallRinging(this);
            }
        }
    }

    /**
     * Does nothing once the state is END. Since prepareEnd sets END first, calling this after
     * prepareEnd reaches no listener.
     */
    public void notifyCallEnded() {
        if (state != GroupCallState.GROUP_CALL_ST_END) {
            synchronized (listeners) {
                for (GroupCallListener l : listeners) {
                    l.onCallEnded(this);
                }
            }
        }
    }

    public void notifyCallAdded() {
        if (state != GroupCallState.GROUP_CALL_ST_END) {
            // notify from a copy so listeners may change the set meanwhile
            HashSet<GroupCallListener> listeners;
            // The copy is taken without holding the listeners lock, unlike most notify methods
            // here.
            listeners = new HashSet<GroupCallListener>(this.listeners);
            for (GroupCallListener l : listeners) {
                l.onCallAdded(this);
            }
        }
    }

    public void notifyMuteChanged(int muteState) {
        if (state != GroupCallState.GROUP_CALL_ST_END) {
            HashSet<GroupCallListener> listeners;
            // Also copied without the lock. Mute changes are dropped while the state is END.
            listeners = new HashSet<GroupCallListener>(this.listeners);
            for (GroupCallListener l : listeners) {
                l.onMuteChanged(muteState);
            }
        }
    }

    public void notifyCallStateChanged() {
        if (state != GroupCallState.GROUP_CALL_ST_END) {
            synchronized (listeners) {
                for (GroupCallListener l : listeners) {
                    l.onCallStateChanged(this);
                }
            }
        }
    }

    @Override
    public List<Group.GroupMember> getMembers() {
        // Returns a new list even when in a call, so the caller can change it without touching
        // members. The member objects themselves are shared.
        List<Group.GroupMember> ms;
        if (group == null || !isInCall()) {
            ms = new ArrayList<Group.GroupMember>();
        } else {
            ms = new ArrayList<Group.GroupMember>();
            for (Group.GroupMember m : members) {
                ms.add(m);
            }
        }
        return ms;
    }

    @Override
    public List<Integer> getMemberUids() {
        // Unlike getMembers, the in-call branch returns the stored list itself, so changes made by
        // the caller show up here until setMemberUids replaces it.
        if (group == null || !isInCall()) {
            return new ArrayList<Integer>();
        } else {
            return memberUids;
        }
    }

    public void notifyRawMapsChanged(long roomId, Map<Integer, PMediaUserInfo> added,
                              Map<Integer, PMediaUserInfo> removed, Map<Integer, Short> ranges, long dropped, int inited) {
        // The snapshot is taken under the lock, but listeners run after it is released. A listener
        // added during the loop is skipped until the next event.
        HashSet<GroupCallListener> ss = new HashSet<GroupCallListener>();
        synchronized (listeners) {
            ss.addAll(listeners);
        }
        for (GroupCallListener r : ss) {
            r.onRawMapsChanged(roomId, added, removed, ranges, dropped, inited);
        }
    }

    /**
     * Most notify methods from here on follow one pattern: hold the listeners lock, pass the
     * arguments through unchanged, and leave the state alone. A listener that blocks holds up
     * registerListener and the other locked notify methods.
     */
    public void notifyValueChanged(long roomId, byte state, int flags) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onValueChanged(roomId, state, flags);
            }
        }
    }

    public void notifyFlagUpdated(boolean success, int entry, long roomId) {
        LogUtil.log("InternalGroupCall", "onJoinRandomRoom success: " + success);
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                // The listener receives roomId before entry, which is the reverse of this method's
                // parameter order.
                l.onFlagUpdated(success, roomId, entry);
            }
        }
    }

    public void notifyFlagsChanged(byte result, boolean success, byte version, boolean passed,
                            byte pexId) {
        LogUtil.log("InternalGroupCall", "onLoginChatRoom");
        // A result of 0 moves the state to GROUP_CALL_IN_ROOM, and any other value ends it. The
        // state changes before the listeners hear the raw result.
        if (result == 0) {
            setState(GroupCallState.GROUP_CALL_IN_ROOM);
        } else {
            setState(GroupCallState.GROUP_CALL_ST_END);
        }
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onFlagsChanged(result, success, version, passed, pexId);
            }
        }
    }

    public void notifyByteChanged(long roomId, byte status) {
        LogUtil.log("InternalGroupCall", "onLogoutChatRoom");
        // The call ends only when the event's roomId equals the current group's id. Events for
        // other rooms, or any event while group is null, still reach listeners but leave the state
        // as it is.
        if (group != null && group.getGroupId() == roomId) {
            setState(GroupCallState.GROUP_CALL_ST_END);
        }
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onByteChanged(roomId, status);
            }
        }
    }

    public void notifyMicMapUpdated(long roomId, byte status, Map<Short, MicUserStatus> map) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onMicMapUpdated(roomId, status, map);
            }
        }
    }

    public void notifyIntsReceived(long roomId, byte cmd, int[] ints) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onIntsReceived(roomId, cmd, ints);
            }
        }
    }

    public void notifyNamedMapUpdated(long roomId, byte status, Map<Short, String> map, long speakers) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onNamedMapUpdated(roomId, status, map, speakers);
            }
        }
    }

    public void notifyFullUpdate(long roomId, byte ver, int isTmc, int uid, int tts) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onFullUpdate(roomId, ver, isTmc, uid, tts);
            }
        }
    }

    public void notifyRoomsLoaded(byte status, List<RoomInfo> rooms) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onRoomsLoaded(status, rooms);
            }
        }
    }

    public void notifySpeakerChanged(long roomId, int speaker) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onSpeakerChanged(roomId, speaker);
            }
        }
    }

    public void notifyMessageReceived(long roomId, int uid, String text) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onMessageReceived(roomId, uid, text);
            }
        }
    }

    public void notifyStatusChanged(long roomId, byte status) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onStatusChanged(roomId, status);
            }
        }
    }

    public void notifyPresenceChanged(long roomId, byte presence) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onPresenceChanged(roomId, presence);
            }
        }
    }

    public void notifyMicMapsChanged(long roomId, Map<Short, MicUserStatus> added,
                              Map<Short, MicUserStatus> removed, long added_master, int is_start) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onMicMapsChanged(roomId, added, removed, added_master, is_start);
            }
        }
    }

    public void notifyRoleChanged(long roomId, int role) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onRoleChanged(roomId, role);
            }
        }
    }

    public void notifyNameMapUpdated(long roomId, Map<Short, String> map) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onNameMapUpdated(roomId, map);
            }
        }
    }

    public void notifyMicChanged(long roomId, int joins) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onMicChanged(roomId, joins);
            }
        }
    }

    public void notifyLongUpdated(long roomId, int control, long number) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onLongUpdated(roomId, control, number);
            }
        }
    }

    /**
     * Only the listeners learn of the uid. memberUids and members are not updated here.
     */
    public void notifyUserJoined(int uid) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onUserJoined(uid);
            }
        }
    }

    /**
     * As with notifyUserJoined, the member lists stay unchanged.
     */
    public void notifyUserLeft(int uid) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onUserLeft(uid);
            }
        }
    }

    public void notifyRecordsReceived(int uid, byte score, Map<Long, Integer> map, List<Long> team) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onRecordsReceived(uid, score, map, team);
            }
        }
    }

    public void notifyRangeUpdated(long roomId, int score, int begin, int end) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onRangeUpdated(roomId, score, begin, end);
            }
        }
    }

    public void notifySpecialRoomsLoaded(byte status, byte category, List<SpecialRoomInfo> rooms) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onSpecialRoomsLoaded(status, category, rooms);
            }
        }
    }

    public void notifyDetailsChanged(long roomId, byte status, int result, int speakers, int audience) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onDetailsChanged(roomId, status, result, speakers, audience);
            }
        }
    }

    public void notifyMicStatusesChanged(long roomId, Map<Short, MicUserStatus> map) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onMicStatusesChanged(roomId, map);
            }
        }
    }

    /**
     * The byte array is passed to every listener as the same object, so a change one listener
     * makes is seen by those that run after it.
     */
    public void notifyDataReceived(int status, byte[] data) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onDataReceived(status, data);
            }
        }
    }

    public void notifyToggle(int status, boolean toggle) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onToggle(status, toggle);
            }
        }
    }

    /**
     * The three lists are raw types and are forwarded as they are, without checking their
     * contents.
     */
    public void notifySessionInfo(int status, long roomId, List list1, List list2, List list3,
                           boolean inited, boolean finished) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onSessionInfo(status, roomId, list1, list2, list3, inited, finished);
            }
        }
    }

    public void notifyListReceived(int status, long room, List<Integer> uids) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onListReceived(status, room, uids);
            }
        }
    }

    public void notifyMembersInvited(int status, long room, List<Integer> uids) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onMembersInvited(status, room, uids);
            }
        }
    }

    public void notifyUidListUpdated(long room, List<Integer> uids) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onUidListUpdated(room, uids);
            }
        }
    }

    public void notifyNamesReceived(int room, List<String> names) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onNamesReceived(room, names);
            }
        }
    }

    public void notifyFlagged(long status, int bgColor, int room, byte directions) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onFlagged(status, bgColor, room, directions);
            }
        }
    }

    public void notifyScoreChanged(long roomId, int type, int uid, int delta) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onScoreChanged(roomId, type, uid, delta);
            }
        }
    }

    public void notifyRoomClosed(long roomId) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onRoomClosed(roomId);
            }
        }
    }

    public void notifyRoomUpdated(long roomId, int status) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onRoomUpdated(roomId, status);
            }
        }
    }

    public void notifyIntMapUpdated(long roomId, int operation, Map<Integer, Short> info) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onIntMapUpdated(roomId, operation, info);
            }
        }
    }

    public void notifyIntMapWithFlag(long roomId, int status, Map<Integer, Short> users, byte s) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onIntMapWithFlag(roomId, status, users, s);
            }
        }
    }

    /**
     * Each listener receives the same notification object.
     */
    public void notifyGiftReceived(GiveGiftNotification notification) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onGiftReceived(notification);
            }
        }
    }

    public void notifyCountChanged(long roomId, int speakers, int audience) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onCountChanged(roomId, speakers, audience);
            }
        }
    }

    public void notifyTextReceived(long roomId, String text) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onTextReceived(roomId, text);
            }
        }
    }

    public void notifyTimeUpdated(int h, int m, long time, int status) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onTimeUpdated(h, m, time, status);
            }
        }
    }

    /**
     * Forwards both uid and gift pairs in the order given, with no check that they differ.
     */
    public void notifyPairReceived(long roomId, int uid1, String gift1, int uid2, String gift2) {
        synchronized (listeners) {
            for (GroupCallListener l : listeners) {
                l.onPairReceived(roomId, uid1, gift1, uid2, gift2);
            }
        }
    }

}
