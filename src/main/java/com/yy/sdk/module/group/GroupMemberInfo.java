package com.yy.sdk.module.group;

import com.yy.sdk.protocol.groupchat.GroupUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of a group as the group screens read them: each member's info by uid, whose flag
 * word tells the owner (bit 0x10000) and the admins (bit 0x20000), the bits GroupDBHandler
 * compares when admins change.
 */
public class GroupMemberInfo {
    /**
     * Owner and admin are separate bits, so a member's flag word can carry both.
     */
    public static final int FLAG_OWNER = 0x10000;
    public static final int FLAG_ADMIN = 0x20000;

    public long gid;
    public int sid;
    public HashMap<Integer, GroupUserInfo> members = new HashMap<>();

    public GroupMemberInfo() {
    }

    /** The members of a cached group. */
    public static GroupMemberInfo of(long gid, GroupInfo group) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.gid = gid;
        if (group != null) {
            info.sid = group.sid;
            if (group.userInfoMap != null) {
                // Copies the map's entries, not the GroupUserInfo objects. A later change to the
                // group's map does not show here, but a change to a shared member object does.
                info.members.putAll(group.userInfoMap);
            }
        }
        return info;
    }

    private boolean hasFlag(int uid, int bit) {
        // members is public and may be set to null, so each reader checks it. A uid with no entry
        // has no flags.
        GroupUserInfo ui = members == null ? null : members.get(uid);
        // Tests one bit only. With a flag of 0x30000, both isOwner and isAdmin are true.
        return ui != null && (ui.flag & bit) != 0;
    }

    public boolean isAdmin(int uid) {
        return hasFlag(uid, FLAG_ADMIN);
    }

    public boolean isOwner(int uid) {
        return hasFlag(uid, FLAG_OWNER);
    }

    public boolean isMember(int uid) {
        return members != null && members.containsKey(uid);
    }

    /** The uids of the admins, in no particular order. */
    public List<Integer> getAdminUids() {
        List<Integer> uids = new ArrayList<>();
        if (members != null) {
            for (Map.Entry<Integer, GroupUserInfo> e : members.entrySet()) {
                // A member entry with a null value is skipped rather than read.
                if (e.getValue() != null && (e.getValue().flag & FLAG_ADMIN) != 0) {
                    uids.add(e.getKey());
                }
            }
        }
        return uids;
    }

    @Override
    public String toString() {
        // sid is printed as unsigned, e.g. a sid of -1 shows as 4294967295.
        return "GroupMemberInfo[gid=" + gid + ", sid=" + (sid & 0xFFFFFFFFL) + ", members=" + (members == null ? 0 : members.size()) + "]";
    }
}
