/*
 * Keeps the local state of one group chat: its chat id, member list, capacity, state and a set of
 * listeners. Each group operation is handed to the GroupController singleton, obtained from the
 * stored context, with this instance or a group id as the target. Results come back through
 * setChatId, updateMembers, setState, the removal methods and the many notify methods, and each
 * notify method calls every registered listener while holding the listener set's lock. Removing
 * members takes two steps: removeMembers records the pending uids, and finishPendingMembers later
 * prunes the member list and clears that record.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Client-side view of one group chat: a member list, a state, and a set of listeners that the
 * notify methods fan events out to. Operations are passed on to GroupController with this instance
 * as the target.
 */
public class GroupImpl implements Group {

    /**
     * Stays 0 until setChatId is called. getGroupId returns it, and quit passes it to the
     * controller.
     */
    private long chatId;
    private Context context;
    /**
     * Filled only by the constructor. After that it is replaced as a whole by updateMembers or
     * shrunk in place by the removal methods.
     */
    private List<GroupMember> members;
    /**
     * Fixed at construction. getMemberCount reports this value, not the size of the member list.
     */
    private int capacity;
    /**
     * Backed by a ConcurrentHashMap, so adding or removing a listener cannot break an iteration
     * that is in progress. The synchronized blocks also keep each notify loop from overlapping a
     * register or unregister call.
     */
    private final Set<GroupEventListener> listeners;
    /**
     * Starts as GROUP_ST_NORMAL and changes only through setState.
     */
    private GroupState state;
    /**
     * Starts empty, so calling finishPendingMembers before any removeMembers call only notifies
     * listeners.
     */
    private List<Integer> pendingUids;

    /**
     * Example: uidSet [5, 7] with getUid returning 9 gives members 5, 7, 9. If getUid returns 7,
     * the members are 5 and 7. If the service is unbound, uid is 0 and the members are again 5 and
     * 7.
     */
    public GroupImpl(Context context, List<Integer> uidSet, int capacity) {
        members = new ArrayList<GroupMember>();
        // Set semantics mean a listener that is registered twice is still called only once per
        // event.
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<GroupEventListener, Boolean>());
        state = GroupState.GROUP_ST_NORMAL;
        pendingUids = new ArrayList<Integer>();
        this.context = context;
        this.capacity = capacity;
        // When uidSet is null or empty, the member list stays empty and the current user is not
        // added either.
        if (uidSet != null && !uidSet.isEmpty()) {
            int uid = 0;
            try {
                // If the service is unbound, uid stays 0, and that value is treated below as
                // "current user unknown".
                uid = ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                AppLog.error("lorlator-group-xhalo", "GroupImpl create error", e);
            }
            // Records whether the current uid is already in uidSet, so it is not appended a second
            // time.
            boolean me = false;
            // Each element is unboxed with intValue, so a null element in uidSet throws
            // NullPointerException. Duplicate uids become duplicate members.
            for (Integer item : uidSet) {
                GroupMember member = new GroupMember();
                member.uid = item.intValue();
                members.add(member);
                if (member.uid == uid) {
                    me = true;
                }
            }
            // make sure the current user is part of the member list
            if (!me && uid != 0) {
                GroupMember member = new GroupMember();
                member.uid = uid;
                members.add(member);
            }
        }
    }

    @Override
    public long getGroupId() {
        return this.chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * Only the state of each member changes; uids and names stay as they are. An empty list does
     * nothing.
     */
    public void resetMemberStates() {
        for (GroupMember member : this.members) {
            member.state = GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
        }
    }

    public void updateMembers(List<GroupMember> members) {
        // The caller's list is stored as given, not copied, so later removals here also change
        // that list.
        this.members = members;
        // Used only to number the members in the log lines.
        int idx = 0;
        // A null argument has already been stored by this point, so the loop throws
        // NullPointerException and members stays null.
        for (GroupMember member : this.members) {
            // Masking with 0xffffffffL logs the uid as unsigned, so uid -1 prints as 4294967295.
            AppLog.debug("GroupImpl", "updateGroupMembers(" + idx + ")uid(" + ((long) member.uid & 0xffffffffL) + ")name(" + member.name + ")state(" + member.state + ")");
            idx ++;
        }
    }

    public void setState(GroupState groupState) {
        this.state = groupState;
    }

    /**
     * Members can be added or removed after construction, so this value and getMembers().size()
     * can differ.
     */
    @Override
    public int getMemberCount() {
        return this.capacity;
    }

    /**
     * Returns the live list, not a copy. Removals made here show up in the caller's reference, and
     * the reverse is also true.
     */
    @Override
    public List<GroupMember> getMembers() {
        return this.members;
    }

    @Override
    public void refresh() {
        // This method and the other operations below look up the controller from the stored
        // context on every call instead of caching it.
        GroupController.getInstance(this.context).dismissGroup(this);
    }

    @Override
    public int inviteMembers(List<Integer> members, String message) {
        return GroupController.getInstance(this.context).addMembersWithMessage(this, members, message);
    }

    @Override
    public void removeMembers(List<Integer> members) {
        // Remembers which uids this removal covers, so that finishPendingMembers can act on them
        // when the result arrives. A second call before then replaces the first list.
        this.pendingUids = new ArrayList<Integer>(members);
        // pendingUids holds a copy, so the caller can change its own list later without touching
        // the pending record. The controller receives the caller's original list.
        GroupController.getInstance(this.context).removeMembers(this, members);
    }

    @Override
    public void joinGroup(String name) {
        GroupController.getInstance(this.context).setGroupName(this, name);
    }

    @Override
    public GroupState getState() {
        return this.state;
    }

    @Override
    public void setName(String name) {
        GroupController.getInstance(this.context).setRoomPassword(getGroupId(), name);
    }

    @Override
    public void registerListener(GroupEventListener listener) {
        // The backing ConcurrentHashMap rejects null keys, so registering a null listener throws
        // NullPointerException from the contains check.
        synchronized (this.listeners) {
            AppLog.info("GroupImpl", "[GroupImpl] addGroupListener chatId:" + getGroupId());
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public void setListener(GroupEventListener listener) {
        // Removing a listener that was never registered does nothing. A null listener throws
        // NullPointerException from the backing map.
        synchronized (this.listeners) {
            AppLog.info("GroupImpl", "[GroupImpl] removeGroupListener chatId:" + getGroupId());
            this.listeners.remove(listener);
        }
    }

    @Override
    public void dismiss() {
        GroupController.getInstance(this.context).leaveGroupChat(this);
    }

    @Override
    public void quit() {
        // Only the chat id is passed here, not this instance.
        GroupController.getInstance(this.context).subscribeGroup(this.chatId);
    }

    @Override
    public void reset() {
        GroupController.getInstance(this.context).quitGroup(this);
    }

    @Override
    public void setMemberFlags(int value, short option, int values[]) {
        GroupController.getInstance(this.context).setGroupFlag(this, value, option, values);
    }

    @Override
    public void setNotice(String remark) {
        GroupController.getInstance(this.context).updateGroupAlias(this, remark);
    }

    @Override
    public void sendInvite(String text, int maxUsersInRoom, long groupId) {
        // The groupId argument is passed on next to this instance. It is not checked against
        // chatId.
        GroupController.getInstance(this.context).setGroupNotice(this, text, maxUsersInRoom, groupId);
    }

    @Override
    public void setLimits(short a, short b) {
        GroupController.getInstance(this.context).setGroupPermission(this, a, b);
    }

    @Override
    public void updateMember(long groupId, String topic) {
        // Uses the groupId argument as given; this group's own chatId is not consulted.
        GroupController.getInstance(this.context).setRoomTopic(groupId, topic);
    } 

    /**
     * Every notify method follows the same pattern. Listeners run one after another on the calling
     * thread while the set's lock is held, so a listener that blocks holds up register and
     * unregister calls and every other notification for this group. An exception thrown by one
     * listener stops the loop, and the remaining listeners are not called.
     */
    public void notifyCallStatus(boolean failed, int errorCode, int duration) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onCallStatus(this, failed, errorCode, duration);
            }
        }
    }

    public void notifyMembersChanged(boolean failed, int errorCode, List<Integer> uids, int opcode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onMembersChanged(this, failed, errorCode, uids, opcode);
            }
        }
    }

    public void notifyCallModeChanged(boolean failed, int errorCode, int mode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onCallModeChanged(this, failed, errorCode, mode);
            }
        }
    }

    public void notifyCallStateChanged(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onCallStateChanged(this, failed, errorCode);
            }
        }
    }

    /**
     * Unlike handleMemberRemoved, this removes the member silently: no listener is notified.
     */
    public void removeMember(int uid) {
        removeMemberByUid(uid);
    }

    /**
     * Members are dropped from the local list only when failed is true and errorCode is not 1. In
     * every case the pending list is cleared and listeners get onMembersRemoved.
     */
    public void finishPendingMembers(boolean failed, int errorCode) {
        // Example: pendingUids [5, 9], members [5, 7], failed true, errorCode 2. Member 5 is
        // removed, and 9 is skipped because no member has that uid, leaving [7]. With errorCode 1
        // or failed false, the members stay [5, 7].
        if (failed && errorCode != 1) {
            for (Integer uid : this.pendingUids) {
                GroupMember memberToRemove = null;
                // A linear scan per pending uid, so the work grows with pending count times member
                // count.
                for (GroupMember member : this.members) {
                    if (uid.intValue() != member.uid) {
                        continue;
                    }
                    memberToRemove = member;
                    break;
                }
                if (memberToRemove != null) {
                    // Removes by object identity of the first match, so a duplicate uid loses only
                    // one entry per pending uid.
                    this.members.remove(memberToRemove);
                }
            }
        }
        // If removeMembers stored a list that cannot be modified, clear() here may throw.
        this.pendingUids.clear();
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onMembersRemoved(this, failed, errorCode);
            }
        }
    }

    /**
     * Drops the member whose uid matches, if there is one. Listeners are notified even when no
     * member matched.
     */
    public void handleMemberRemoved(int uid, int reason) {
        // Only the first member with a matching uid is removed, the same as in removeMemberByUid.
        GroupMember memberToRemove = null;
        for (GroupMember member : this.members) {
            if (uid == member.uid) {
                memberToRemove = member;
                break;
            }
        }
        if (memberToRemove != null) {
            this.members.remove(memberToRemove);
        }

        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onMemberRemoved(this, uid, reason);
            }
        }
    }

    /**
     * Passes the given groupId to listeners instead of this instance, so listeners cannot tell
     * from the call which GroupImpl sent it.
     */
    public void notifyGroupInfo(long groupId, String notice) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onGroupInfo(groupId, notice);
            }
        }
    }

    public void notifyMemberState(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onMemberState(this, failed, errorCode);
            }
        }
    }

    /**
     * The first flag is passed through unchanged. Unlike most notify methods, it is named success
     * here, not failed.
     */
    public void notifySubscribeRoomUserNumRes(boolean success, int resCode, int userCount) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onSubscribeRoomUserNumRes(this, success, resCode, userCount);
            }
        }
    }

    public void notifyJoined() {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onJoined(this);
            }
        }
    }

    public void notifyMediaChanged(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onMediaChanged(this, failed, errorCode);
            }
        }
    }

    public void notifyPrepared() {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onPrepared(this);
            }
        }
    }

    public void notifyLeft() {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onLeft(this);
            }
        }
    }

    public void notifyMemberIds(boolean failed, int errorCode, int time, int role, int ids[]) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onMemberIds(this, failed, errorCode, time, role, ids);
            }
        }
    }

    public void notifyTextEvent(boolean failed, int errorCode, String json) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onTextEvent(this, failed, errorCode, json);
            }
        }
    }

    public void notifyOwnerChanged(boolean failed, int errorCode, int newOwner) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onOwnerChanged(this, failed, errorCode, newOwner);
            }
        }
    }

    /**
     * Like notifyGroupInfo, this gives listeners a group id and a uid but no reference to this
     * group.
     */
    public void notifyUidEvent(long groupId, int uid) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onUidEvent(groupId, uid);
            }
        }
    }

    /**
     * From here on, most notify methods pass only status values and drop the group reference, so a
     * listener registered on several groups cannot tell them apart through these calls.
     */
    public void notifyFlagEvent(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onFlagEvent(failed, errorCode);
            }
        }
    }
    
    public void notifyStatusEvent(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onStatusEvent(failed, errorCode);
            }
        }
    }

    public void notifyValueEvent(boolean failed, int errorCode, int count) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onValueEvent(failed, errorCode, count);
            }
        }
    }

    public void notifyStringEvent(boolean failed, String json) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onStringEvent(failed, json);
            }
        }
    }

    public void notifySwitchEvent(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onSwitchEvent(failed, errorCode);
            }
        }
    }

    public void notifyFiveValues(boolean failed, int errorCode, int a, int b, int c ,int d) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onFiveValues(failed, errorCode, a, b, c, d);
            }
        }
    }

    public void notifyStateEvent(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onStateEvent(failed, errorCode);
            }
        }
    }

    public void notifyResultEvent(boolean failed, int errorCode) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onResultEvent(failed, errorCode);
            }
        }
    }

    /**
     * All ten values are forwarded to listeners as received; nothing is checked against this
     * group's own chatId or member list.
     */
    public void notifyRoomEvent(boolean failed, int errorCode, long groupId, int errMemberCount, String ownerAccount, String groupName, int flag1, int flag2, int flag3, int extra) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onRoomEvent(failed, errorCode, groupId, errMemberCount, ownerAccount, groupName, flag1, flag2, flag3, extra);
            }
        }
    }

    /**
     * listenerId is passed through as a plain value; it is not used to choose which listener gets
     * the call, and every registered listener receives it.
     */
    public void notifyIdEvent(int listenerId, long roomId) {
        synchronized (this.listeners) {
            for (GroupEventListener listener : this.listeners) {
                listener.onIdEvent(listenerId, roomId);
            }
        }
    }

    /**
     * Only the first member with a matching uid is removed, so any duplicate entries stay in the
     * list.
     */
    private void removeMemberByUid(int uid) {
        // members can be null only after updateMembers(null), which stores null before its logging
        // loop throws. The other methods that walk the list do not make this check.
        if (this.members != null) {
            GroupMember memberToRemove = null;
            for (GroupMember member : this.members) {
                if (member.uid == uid) {
                    memberToRemove = member;
                    break;
                }
            }
            // The remove happens after the loop has ended, so the list is not changed while it is
            // being iterated.
            if (memberToRemove != null) {
                this.members.remove(memberToRemove);
            }
        }
    }
}
