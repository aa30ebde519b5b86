package com.yy.sdk.outlet;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.GroupDao;
import com.yy.iheima.content.GroupDataHelper;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.GroupMemberInfo;

import java.util.List;

public interface Group {

    /**
     * Each constant carries an explicit int code, read through getValue. Keep these codes stable
     * rather than relying on ordinal.
     */
    public enum GroupState {
        GROUP_ST_UNKNOWN(0),
        GROUP_ST_NORMAL(1),
        GROUP_ST_INCHAT(2);
        
        private int eStates;

        private GroupState(int state) {
            this.eStates = state;
        }

        public int getValue() {
            return this.eStates;
        }
    }

    public static class GroupMember {

        /**
         * Unlike GroupState, these constants carry no explicit code. Any mapping that depends on
         * ordinal breaks if they are reordered.
         */
        public enum MemberState {
            MEMBER_ST_NOT_IN_CALL,
            MEMBER_ST_CALL_CONNECTING,
            MEMBER_ST_CALL_WAIT_ACCEPT,
            MEMBER_ST_CALL_REJECT,
            MEMBER_ST_CALL_SIGNAl_ESTABLISHED,
            MEMBER_ST_CALL_TIMEOUT,
            MEMBER_ST_CALL_ACTIVE,
            MEMBER_ST_CALL_INACTIVE
        }

        /** A member's part in the group: its creator (owner), an admin, or a plain member. */
        public enum GroupRole {
            ROLE_CREATOR,
            ROLE_ADMIN,
            ROLE_MEMBER
        }

        public int id;
        public String name = "";
        /** The member's phone, when known (shown in the call's logs). */
        public String phone;
        /**
         * A new member starts as not in a call, and its name defaults to empty rather than null.
         */
        public MemberState state = MemberState.MEMBER_ST_NOT_IN_CALL;
    }

    void addListener(GroupEventListener listener);

    int createCall(List<Integer> memberIds, String name);

    void disband();

    int getId();

    List<GroupMember> getMembers();

    GroupState getState();

    void inviteMembers(List<Integer> memberIds);

    void refresh();

    void release();

    void removeListener(GroupEventListener listener);

    void reset();

    void setAnnouncement(String announcement);

    /**
     * Both limits are shorts, so each bound is capped at 32767.
     */
    void setLimits(short lower, short upper);

    void setName(String name);

    void setOptions(int option, short value, int[] ids);

    void setOwner(String owner);

    long getGroupId();

    void updateMember(long memberId, String name);

    /** The chat id of the group's conversation. */
    long getChatId();

    /**
     * The signed-in user's role in the group, as the stored members tell it (owner and admin
     * flags); a plain member when the group is not stored or the service cannot tell the uid.
     */
    default GroupMember.GroupRole getMyRole() {
        int myUid;
        try {
            myUid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            return GroupMember.GroupRole.ROLE_MEMBER;
        }
        GroupMemberInfo info = GroupDao.getGroupMemberInfo(MyApplication.getContext(),
                GroupDataHelper.getGroupIdByChatId(getChatId()));
        if (info != null && info.isOwner(myUid)) {
            return GroupMember.GroupRole.ROLE_CREATOR;
        }
        if (info != null && info.isAdmin(myUid)) {
            return GroupMember.GroupRole.ROLE_ADMIN;
        }
        return GroupMember.GroupRole.ROLE_MEMBER;
    }

    /** Leaves the group; an unbound service is logged and nothing is sent. */
    default void leave() {
        try {
            GroupLet.leaveGroup(getGroupId());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Asks the server for the group's info; the group's listeners hear the answer. */
    default void fetchGroupInfo() {
        try {
            GroupLet.fetchGroupInfo(getGroupId());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Asks the server for the group's members, which come with its info. */
    default void fetchMembers() {
        fetchGroupInfo();
    }

    /** Removes the members from the group. */
    default void kickMembers(List<Integer> uids) {
        int[] ids = new int[uids.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = uids.get(i);
        }
        try {
            GroupLet.kickGroupMembers(getGroupId(), ids);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Sets (value 1) or clears (0) a flag of the group for the given members. */
    default void updateGroupFlag(int flag, short value, int[] uids) {
        try {
            GroupLet.setGroupOptions(getGroupId(), flag, value, uids);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Sets or clears a member flag (such as admin, 131072) for the given members. */
    default void updateMemberFlag(int flag, short value, int[] uids) {
        updateGroupFlag(flag, value, uids);
    }

    /** As updateMemberFlag, for several members at once. */
    default void updateMembersFlag(int flag, short value, int[] uids) {
        updateGroupFlag(flag, value, uids);
    }
}
