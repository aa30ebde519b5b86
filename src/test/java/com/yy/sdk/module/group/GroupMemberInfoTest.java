package com.yy.sdk.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.protocol.groupchat.GroupUserInfo;

import org.junit.Test;

/**
 * The members of a group as the group screens read them: the owner and admin bits of each
 * member's flag word, taken from a cached group.
 */
public class GroupMemberInfoTest {

    static GroupUserInfo member(int uid, int flag) {
        GroupUserInfo u = new GroupUserInfo();
        u.uid = uid;
        u.flag = flag;
        return u;
    }

    @Test
    public void ownerAndAdminsComeFromFlagBits() {
        GroupInfo group = new GroupInfo();
        group.sid = 42;
        group.userInfoMap.put(1, member(1, GroupMemberInfo.FLAG_OWNER));
        // 0x1 is an extra bit, so the admin bit has to be tested by itself, not by comparing the
        // whole flag.
        group.userInfoMap.put(2, member(2, GroupMemberInfo.FLAG_ADMIN | 0x1));
        group.userInfoMap.put(3, member(3, 0x1));

        GroupMemberInfo info = GroupMemberInfo.of(99L, group);
        assertEquals(42, info.sid);
        assertTrue(info.isOwner(1));
        // The owner is not an admin, which is why getAdminUids holds only uid 2.
        assertFalse(info.isAdmin(1));
        assertTrue(info.isAdmin(2));
        assertFalse(info.isAdmin(3));
        // Uid 4 is not in the group's map at all.
        assertFalse(info.isMember(4));
        assertEquals(1, info.getAdminUids().size());
        assertEquals(Integer.valueOf(2), info.getAdminUids().get(0));
    }
}
