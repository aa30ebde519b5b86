/*
 * Keeps one group's client-side state (member list, chat id, state value and listener set) and
 * implements the app-facing Group interface on top of it. App requests are not carried out here:
 * each is forwarded, together with this store, to the GroupController singleton for the store's
 * context. Results come back through the notify methods, onCallEnded and removeMember. These
 * adjust the member list where needed and then call one listener method on every registered
 * listener. kickMembers and onCallEnded share pendingUids, so a kick has to be issued before the
 * result that consumes it.
 */
package com.yy.sdk.module.group;

import android.content.Context;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One group of the controller (its local number, its gid, its members) plus its listener set. Every listener notification runs while holding
 * the listener set's lock, so add and remove calls block during dispatch and a listener that calls
 * them from another thread can deadlock. The member list itself is not synchronized.
 */
public class GroupMemberStore implements Group {
    /**
     * Zero until setChatId is called. Both getChatId and getGroupId return this value.
     */
    private long chatId;
    private Context context;
    /** The local group number the controller keys the group by. */
    private final int groupNo;
    /**
     * Replaced wholesale by updateGroupMembers. The constructor adds entries to it in place, and
     * onCallEnded and removeMember delete entries in place.
     */
    private List<GroupMember> members = new ArrayList<>();
    /**
     * Being a HashSet, it holds a listener at most once, and the order in which listeners are
     * notified is not defined.
     */
    private final HashSet<GroupEventListener> listeners = new HashSet<>();
    private GroupState state = GroupState.GROUP_ST_NORMAL;
    /**
     * Uids from the latest kickMembers call, waiting for onCallEnded. Each kick replaces this list
     * rather than adding to it.
     */
    private List<Integer> pendingUids = new ArrayList<>();

    /**
     * A null or empty memberIds gives an empty member list, without the current user either.
     * Otherwise each id becomes a member with only its id set, in list order.
     */
    public GroupMemberStore(Context context, List<Integer> memberIds, int groupNo) {
        this.context = context;
        this.groupNo = groupNo;
        if (memberIds != null && !memberIds.isEmpty()) {
            boolean hasMe = false;
            int myUid = 0;
            try {
                // If the service is unbound, the exception is logged and myUid stays 0.
                myUid = ConfigOutlet.getUid();
            } catch (YYServiceUnboundException e) {
                SdkLog.i("lorlator-group", "GroupImpl create error", e);
            }
            // Duplicate ids are not merged; each occurrence becomes its own member.
            for (Integer intValue : memberIds) {
                int i = intValue.intValue();
                GroupMember gm = new GroupMember();
                gm.id = i;
                this.members.add(gm);
                if (i == myUid) {
                    hasMe = true;
                }
            }
            // add the current user if the list did not contain them
            if (!(hasMe || myUid == 0)) {
                // Reached only when the uid lookup gave a non-zero uid that memberIds lacks. For
                // example, ids [5, 7] with uid 9 give members 5, 7, 9, while ids [5, 9] stay as 5,
                // 9.
                GroupMember gm2 = new GroupMember();
                gm2.id = myUid;
                this.members.add(gm2);
            }
        }
    }

    @Override
    public long getChatId() {
        return this.chatId;
    }

    @Override
    public long getGroupId() {
        // Same value as getChatId; the store keeps no separate group id.
        return this.chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /** Every member is out of the call again: the call of the group ended or was left. */
    public void resetCallState() {
        // Changes each member object in place; the list keeps its size and order.
        Iterator<GroupMember> iterator = this.members.iterator();
        while (iterator.hasNext()) {
            iterator.next().state = GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
        }
    }

    public void updateGroupMembers(List<GroupMember> members) {
        // The given list object itself becomes the member list. Changes the caller makes to it
        // later show through getMembers, and kicks and removals edit that same object.
        this.members = members;
        int i = 0;
        for (GroupMember member : this.members) {
            // The uid is masked so it prints unsigned; -2 shows as 4294967294.
            SdkLog.d("GroupImpl", "updateGroupMembers(" + i + ")uid(" + (((long) member.id) & 4294967295L) + ")name(" + member.name + ")state(" + member.state + ")");
            i++;
        }
    }

    public void setState(GroupState state) {
        this.state = state;
    }

    @Override
    public int getId() {
        // Returns the local number given to the constructor, not the chat id.
        return this.groupNo;
    }

    @Override
    public List<GroupMember> getMembers() {
        // Returns the live list, so callers see later removals and replacements made to it.
        return this.members;
    }

    @Override
    public void refresh() {
        GroupController.getInstance(this.context).getGroupDetail(this);
    }

    /** Invites the uids into the group under the given group name; 0 means the invite was sent. */
    @Override
    public int createCall(List<Integer> uids, String groupName) {
        return GroupController.getInstance(this.context).updateGroupAttrs(this, uids, groupName);
    }

    @Override
    public void inviteMembers(List<Integer> uids) {
        // Same controller call as createCall with a null name, and its result is dropped.
        GroupController.getInstance(this.context).updateGroupAttrs(this, uids, null);
    }

    @Override
    public void kickMembers(List<Integer> uids) {
        // Remembers who is being removed, so onCallEnded can drop them once the kick succeeds.
        this.pendingUids = new ArrayList<>(uids);
        // pendingUids is a copy made before the request goes out, so reusing or changing the
        // caller's list does not alter which members onCallEnded drops.
        GroupController.getInstance(this.context).removeMembers(this, uids);
    }

    /** Sets the user's alias in the group. */
    @Override
    public void setOwner(String alias) {
        GroupController.getInstance(this.context).setGroupDescription(this, alias);
    }

    @Override
    public GroupState getState() {
        return this.state;
    }

    @Override
    public void addListener(GroupEventListener listener) {
        // The lock is the set itself, the same object every notify method holds while it calls
        // listeners.
        synchronized (this.listeners) {
            SdkLog.v("GroupImpl", "[GroupImpl] addGroupListener chatId:" + getChatId());
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(GroupEventListener listener) {
        synchronized (this.listeners) {
            SdkLog.v("GroupImpl", "[GroupImpl] removeGroupListener chatId:" + getChatId());
            this.listeners.remove(listener);
        }
    }

    /** Asks the server for the group's members again; the listeners hear the list. */
    @Override
    public void disband() {
        GroupController.getInstance(this.context).fetchGroupInfo(this.chatId);
    }

    public void notifyCallCount(boolean isNotify, int groupCount, int randomCount) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onCreateResult(this, isNotify, groupCount, randomCount);
            }
        }
    }

    /**
     * chatId here is the argument passed in, not this store's chatId field, and the two are not
     * compared.
     */
    public void notifyMembersChanged(boolean isNotify, int chatId, List<Integer> members, int memberStateBits) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onOpResult(this, isNotify, chatId, members, memberStateBits);
            }
        }
    }

    public void notifyHandled(boolean notifyToApp) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupQuitRes(this, notifyToApp);
            }
        }
    }

    public void notifyStatusChanged(boolean notifyToApp, int status) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onLeaveGroupRes(this, notifyToApp, status);
            }
        }
    }

    /**
     * Members are dropped only when notifyToApp is true and reason is not 1. Example: with
     * pendingUids [3, 8] and members [1, 3], member 3 is removed, uid 8 matches nobody and is
     * skipped, and the list ends as [1].
     */
    public void onCallEnded(boolean notifyToApp, int reason) {
        // drop the kicked members once the kick succeeded
        if (notifyToApp && reason != 1) {
            for (Integer uid : this.pendingUids) {
                GroupMember tMember = null;
                // The search stops at the first match, so when ids repeat, only one member per
                // pending uid is removed.
                Iterator<GroupMember> iterator = this.members.iterator();
                while (iterator.hasNext()) {
                    GroupMember member = iterator.next();
                    if (uid.intValue() == member.id) {
                        tMember = member;
                        break;
                    }
                }
                if (tMember != null) {
                    this.members.remove(tMember);
                }
            }
        }
        // The pending uids are always cleared, even when members were kept, so a later result does
        // not drop them.
        this.pendingUids.clear();
        // Listeners run after the list is trimmed and pendingUids is cleared, so they already see
        // the members without the kicked ones.
        synchronized (this.listeners) {
            Iterator<GroupEventListener> listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onGroupChanged(this, notifyToApp, reason);
            }
        }
    }

    /**
     * Removes the first member with this uid, if there is one. Listeners then get onError with the
     * uid either way, even when no member matched.
     */
    public void removeMember(int uid) {
        GroupMember rMember = null;
        Iterator<GroupMember> iterator = this.members.iterator();
        while (iterator.hasNext()) {
            GroupMember member = iterator.next();
            if (uid == member.id) {
                rMember = member;
                break;
            }
        }
        if (rMember != null) {
            this.members.remove(rMember);
        }
        // Listeners are told only after the member list has changed.
        synchronized (this.listeners) {
            Iterator<GroupEventListener> listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onError(this, uid);
            }
        }
    }

    /** The answer to a pull of the group's member list, after the members were updated. */
    public void notifyMemberListResult(boolean success, int resCode) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onInfoUpdated(this, success, resCode);
            }
        }
    }

    public void notifyCallStateChanged(boolean isNotify, int status) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupUpdated(this, isNotify, status);
            }
        }
    }

    public void notifyGroupDeleted() {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupRemoved(this);
            }
        }
    }

    /**
     * Reaches the same onGroupChanged listener method as onCallEnded, but leaves the members and
     * pendingUids untouched.
     */
    public void notifyMediaStateChanged(boolean isOn, int status) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupChanged(this, isOn, status);
            }
        }
    }

    public void notifyGroupDissolved() {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupUpdate(this);
            }
        }
    }

    public void notifyGroupLeft() {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStateChanged(this);
            }
        }
    }

    @Override
    public void setOptions(int option, short value, int[] uids) {
        GroupController.getInstance(this.context).setGroupOptions(this, option, value, uids);
    }

    public void notifyNetState(boolean notifyToApp, int bad_net, int duration, int max_rtt, int[] uids) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupMembersUpdated(this, notifyToApp, bad_net, duration, max_rtt, uids);
            }
        }
    }

    @Override
    public void setAnnouncement(String announcement) {
        GroupController.getInstance(this.context).setGroupIntro(this, announcement);
    }

    @Override
    public void setName(String name) {
        GroupController.getInstance(this.context).setGroupName(this, name);
    }

    @Override
    public void setLimits(short naxMembers, short callLimitDuration) {
        GroupController.getInstance(this.context).setGroupPermission(this, naxMembers, callLimitDuration);
    }

    @Override
    /** Applies to join the group gid with a message for its admins. */
    public void updateMember(long gid, String message) {
        GroupController.getInstance(this.context).searchGroupByTag(gid, message);
    }

    @Override
    public void reset() {
        GroupController.getInstance(this.context).getGroupIntro(this);
    }

    public void notifyErrorMessage(boolean notifyToApp, int code, String msg) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupNameUpdated(this, notifyToApp, code, msg);
            }
        }
    }

    @Override
    /** Asks to join the group; the answer comes as onGroupUpdated. */
    public void release() {
        GroupController.getInstance(this.context).dismissGroup(this);
    }

    /**
     * Like notifyMembersChanged, this passes the caller's chatId, which is not checked against the
     * store's own.
     */
    public void notifyEvent(boolean notifyToApp, int chatId, int eventBits) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onSubscribeRoomUserNum(this, notifyToApp, chatId, eventBits);
            }
        }
    }

    /**
     * From here on, the listener methods get no reference to this store. A listener registered on
     * several stores therefore cannot tell which one fired these events.
     */
    public void notifyUserState(long uid, int state) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupRoomUserCount(uid, state);
            }
        }
    }

    public void notifyVideoState(boolean notifyToApp, int state) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupResult(notifyToApp, state);
            }
        }
    }

    public void notifyAudioState(boolean notifyToApp, int state) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupStatusResult(notifyToApp, state);
            }
        }
    }

    public void notifyDeviceState(boolean notifyToApp, int state, int flag) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupResultExt(notifyToApp, state, flag);
            }
        }
    }

    public void notifyTextState(boolean notifyToApp, String tv) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupNoticeResult(notifyToApp, tv);
            }
        }
    }

    public void notifyPermissionState(boolean notifyToApp, int flag) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onCancelSubscribeRes(notifyToApp, flag);
            }
        }
    }

    public void notifyQualityState(boolean notifyToApp, int q, int sl, int si, int vl, int vi) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onSeatStatus(notifyToApp, q, sl, si, vl, vi);
            }
        }
    }

    public void notifyRoleState(boolean notifyToApp, int flag) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupFlagResult(notifyToApp, flag);
            }
        }
    }

    public void notifyModeState(boolean notifyToApp, int mode) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupOptionResult(notifyToApp, mode);
            }
        }
    }

    public void notifySessionState(boolean notifyToApp, int vht, long sbps, int sp, String rsp, String vsp, int sfs, int sir, int srh, int shp) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onGroupToggleFull(notifyToApp, vht, sbps, sp, rsp, vsp, sfs, sir, srh, shp);
            }
        }
    }
}
