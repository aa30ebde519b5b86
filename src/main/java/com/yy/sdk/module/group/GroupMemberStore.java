package com.yy.sdk.module.group;

import android.content.Context;

import com.yy.iheima.outlets.ServiceOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Member list of one group plus its listener set. Every listener notification runs while holding
 * the listener set's lock, so add and remove calls block during dispatch and a listener that calls
 * them from another thread can deadlock. The member list itself is not synchronized.
 */
public class GroupMemberStore implements Group {
    private long chatId;
    private Context context;
    private int maxMembers;
    private List<GroupMember> members = new ArrayList<>();
    private final HashSet<GroupEventListener> listeners = new HashSet<>();
    private GroupState state = GroupState.GROUP_ST_NORMAL;
    private List<Integer> pendingUids = new ArrayList<>();

    public GroupMemberStore(Context context, List<Integer> memberIds, int maxMember) {
        this.context = context;
        this.maxMembers = maxMember;
        // A null or empty list leaves the group with no members, and the current user is not
        // added.
        if (memberIds != null && !memberIds.isEmpty()) {
            boolean hasMe = false;
            int myUid = 0;
            try {
                // If the service is unbound, myUid stays 0 and no self entry is added.
                myUid = ServiceOutlet.getChannel();
            } catch (YYServiceUnboundException e) {
                SdkLog.i("lorlator-group", "GroupImpl create error", e);
            }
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

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void resetMemberStates() {
        Iterator<GroupMember> iterator = this.members.iterator();
        while (iterator.hasNext()) {
            iterator.next().state = GroupMember.MemberState.MEMBER_ST_NOT_IN_CALL;
        }
    }

    /**
     * Replaces the list reference rather than copying, so later changes made by the caller show up
     * here.
     */
    public void updateGroupMembers(List<GroupMember> members) {
        this.members = members;
        int i = 0;
        for (GroupMember member : this.members) {
            // Masks the id to an unsigned 32-bit value for logging, e.g. -1 logs as 4294967295.
            SdkLog.d("GroupImpl", "updateGroupMembers(" + i + ")uid(" + (((long) member.id) & 4294967295L) + ")name(" + member.name + ")state(" + member.state + ")");
            i++;
        }
    }

    public void setState(GroupState state) {
        this.state = state;
    }

    @Override
    public int getMaxMembers() {
        return this.maxMembers;
    }

    @Override
    public List<GroupMember> getMembers() {
        return this.members;
    }

    @Override
    public void refresh() {
        GroupController.getInstance(this.context).refresh(this);
    }

    @Override
    public int createCall(List<Integer> uids, String callExtra) {
        return GroupController.getInstance(this.context).createCall(this, uids, callExtra);
    }

    @Override
    public void inviteMembers(List<Integer> uids) {
        // Remembers who was invited, so onCallEnded can drop those who never joined.
        this.pendingUids = uids;
        GroupController.getInstance(this.context).inviteMembers(this, uids);
    }

    @Override
    public void setOwner(String name) {
        GroupController.getInstance(this.context).setOwner(this, name);
    }

    @Override
    public GroupState getState() {
        return this.state;
    }

    @Override
    public void addGroupListener(GroupEventListener listener) {
        synchronized (this.listeners) {
            SdkLog.v("GroupImpl", "[GroupImpl] addGroupListener chatId:" + getChatId());
            // The check is redundant for a HashSet, but adding the same listener twice still
            // registers it once.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public void removeGroupListener(GroupEventListener listener) {
        synchronized (this.listeners) {
            SdkLog.v("GroupImpl", "[GroupImpl] removeGroupListener chatId:" + getChatId());
            this.listeners.remove(listener);
        }
    }

    @Override
    public void quitGroup() {
        GroupController.getInstance(this.context).quitGroup(this.chatId);
    }

    public void notifyCallCount(boolean isNotify, int groupCount, int randomCount) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyCallCount(this, isNotify, groupCount, randomCount);
            }
        }
    }

    public void notifyMembersChanged(boolean isNotify, int chatId, List<Integer> members, int memberStateBits) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyMembersChanged(this, isNotify, chatId, members, memberStateBits);
            }
        }
    }

    public void notifyHandled(boolean notifyToApp) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyHandled(this, notifyToApp);
            }
        }
    }

    public void notifyStatusChanged(boolean notifyToApp, int status) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyStatusChanged(this, notifyToApp, status);
            }
        }
    }

    public void onCallEnded(boolean notifyToApp, int reason) {
        // drop the invited members that did not join
        if (notifyToApp && reason != 1) {
            for (Integer uid : this.pendingUids) {
                GroupMember tMember = null;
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
        // Pending invites are always cleared, even when members were kept, so a later call does
        // not drop them.
        this.pendingUids.clear();
        synchronized (this.listeners) {
            Iterator<GroupEventListener> listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onCallEnded(this, notifyToApp, reason);
            }
        }
    }

    /**
     * An unknown uid changes nothing locally, but listeners are still notified with it.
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
        synchronized (this.listeners) {
            Iterator<GroupEventListener> listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().removeMember(this, uid);
            }
        }
    }

    public void notifyCallStateChanged(boolean isNotify, int status) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyCallStateChanged(this, isNotify, status);
            }
        }
    }

    public void notifyGroupDeleted() {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyGroupDeleted(this);
            }
        }
    }

    public void notifyMediaStateChanged(boolean isOn, int status) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyMediaStateChanged(this, isOn, status);
            }
        }
    }

    public void notifyGroupDissolved() {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyGroupDissolved(this);
            }
        }
    }

    public void notifyGroupLeft() {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyGroupLeft(this);
            }
        }
    }

    @Override
    public void sendToMembers(int code, short len, int[] blk) {
        GroupController.getInstance(this.context).sendToMembers(this, code, len, blk);
    }

    public void notifyNetState(boolean notifyToApp, int bad_net, int duration, int max_rtt, int[] uids) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyNetState(this, notifyToApp, bad_net, duration, max_rtt, uids);
            }
        }
    }

    @Override
    public void setAnnouncement(String announcement) {
        GroupController.getInstance(this.context).setAnnouncement(this, announcement);
    }

    @Override
    public void setName(String name) {
        GroupController.getInstance(this.context).setName(this, name);
    }

    @Override
    public void setLimits(short naxMembers, short callLimitDuration) {
        GroupController.getInstance(this.context).setLimits(this, naxMembers, callLimitDuration);
    }

    @Override
    public void updateMember(long flag, String alias) {
        GroupController.getInstance(this.context).updateMember(flag, alias);
    }

    @Override
    public void reset() {
        GroupController.getInstance(this.context).reset(this);
    }

    public void notifyErrorMessage(boolean notifyToApp, int code, String msg) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyErrorMessage(this, notifyToApp, code, msg);
            }
        }
    }

    @Override
    public void release() {
        GroupController.getInstance(this.context).release(this);
    }

    public void notifyEvent(boolean notifyToApp, int chatId, int eventBits) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyEvent(this, notifyToApp, chatId, eventBits);
            }
        }
    }

    public void notifyUserState(long uid, int state) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyUserState(uid, state);
            }
        }
    }

    public void notifyVideoState(boolean notifyToApp, int state) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyVideoState(notifyToApp, state);
            }
        }
    }

    public void notifyAudioState(boolean notifyToApp, int state) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyAudioState(notifyToApp, state);
            }
        }
    }

    public void notifyDeviceState(boolean notifyToApp, int state, int flag) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyDeviceState(notifyToApp, state, flag);
            }
        }
    }

    public void notifyTextState(boolean notifyToApp, String tv) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyTextState(notifyToApp, tv);
            }
        }
    }

    public void notifyPermissionState(boolean notifyToApp, int flag) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyPermissionState(notifyToApp, flag);
            }
        }
    }

    public void notifyQualityState(boolean notifyToApp, int q, int sl, int si, int vl, int vi) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyQualityState(notifyToApp, q, sl, si, vl, vi);
            }
        }
    }

    public void notifyRoleState(boolean notifyToApp, int flag) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyRoleState(notifyToApp, flag);
            }
        }
    }

    public void notifyModeState(boolean notifyToApp, int mode) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifyModeState(notifyToApp, mode);
            }
        }
    }

    public void notifySessionState(boolean notifyToApp, int vht, long sbps, int sp, String rsp, String vsp, int sfs, int sir, int srh, int shp) {
        synchronized (this.listeners) {
            Iterator<GroupEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().notifySessionState(notifyToApp, vht, sbps, sp, rsp, vsp, sfs, sir, srh, shp);
            }
        }
    }
}
