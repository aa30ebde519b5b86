/*
 * Holds one group's cached state: counts, names, flags and a map from uid to GroupUserInfo. Each
 * per-uid query looks up that map and tests one bit of the member's flag word. It returns false
 * when the map is null or empty or the uid is absent. updateRole uses the same bit as hasAdminFlag
 * to set role.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.protocol.groupchat.GroupUserInfo;

import java.util.HashMap;
import java.util.Map;

public class GroupInfo {
    public int memberCount;
    public int maxMemberCount;
    /**
     * Keyed by uid, and the constructor starts it empty. The flag queries and updateRole treat
     * null like empty, but toString needs it to be non-null.
     */
    public HashMap<Integer, GroupUserInfo> userInfoMap;
    public int sid;
    public String groupName;
    public String groupDisplayName;
    /**
     * Set by updateRole to 0, 1 or 2; isAdmin is true only for 1.
     */
    public int role;
    public int timeStamp;
    public boolean isPrivate;
    public long lastTextMsgTime;
    public boolean markTop;
    public String remark;
    public boolean dirty;
    public int ownerFlag;
    public int adminFlag;
    public int verifyType;
    public int joinType;
    
    public GroupInfo() {
        userInfoMap = new HashMap<Integer, GroupUserInfo>();
        remark = "";
        dirty = false;
    }
    
    public boolean isAdmin() {
        return role == 1;
    }

    public boolean hasAdminFlag(int uid) {
        boolean result = false;
        if (userInfoMap != null && !userInfoMap.isEmpty()) {
            GroupUserInfo ui = userInfoMap.get(Integer.valueOf(uid));
            if (ui != null) {
                if ((ui.flag & 0x40000) != 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    // role: 0 = not in the group, 1 = admin, 2 = plain member
    public void updateRole(int uid) {
        if (userInfoMap == null || userInfoMap.isEmpty()) {
            role = 0;
            return;
        }
        GroupUserInfo ui = userInfoMap.get(Integer.valueOf(uid));
        if (ui == null) {
            role = 0;
        } else if ((ui.flag & 0x40000) != 0) {
            role = 1;
        } else {
            role = 2;
        }
    }
    
    public boolean hasMemberFlag(int uid) {
        boolean result = false;
        if (userInfoMap != null && !userInfoMap.isEmpty()) {
            GroupUserInfo ui = userInfoMap.get(Integer.valueOf(uid));
            if (ui != null) {
                if ((ui.flag & 0x20000) != 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    public boolean hasOwnerFlag(int uid) {
        boolean result = false;
        if (userInfoMap != null && !userInfoMap.isEmpty()) {
            GroupUserInfo ui = userInfoMap.get(Integer.valueOf(uid));
            if (ui != null) {
                // 0x10000 is 65536, so this is the same test as a nonzero masked bit.
                if ((ui.flag & 0x10000) == 65536) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    public boolean isNotHidden(int uid) {
        boolean result = false;
        if (userInfoMap != null && !userInfoMap.isEmpty()) {
            GroupUserInfo ui = userInfoMap.get(Integer.valueOf(uid));
            if (ui != null) {
                // This test is inverted: it is true when the bit is clear, but the method still
                // returns false for an absent uid or an empty map.
                if ((ui.flag & 0x80000) == 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    @Override
    public String toString() {
        // Masking with 0xffffffffL prints ints as unsigned; lastTextMsgTime is a long, so only its
        // low 32 bits are shown.
        String s = "mSid=" + (sid & 0xffffffffL) + ", mTimeStamp=" + (timeStamp & 0xffffffffL) + ", mGroupName=" + groupName + ", mGroupDisplayName=" + groupDisplayName;
        s += ", mIsPrivate=" + isPrivate + ", mLastTextMsgTime=" + (lastTextMsgTime & 0xffffffffL) + ", mRole=" + role;
        s = s + ", mUidGroupUserInfoMap.size=" + userInfoMap.size();
        for (Map.Entry<Integer, GroupUserInfo> entry : userInfoMap.entrySet()) {
            int uid = entry.getKey().intValue();
            GroupUserInfo userInfo = entry.getValue();
            s = s + ", [uid=" + (uid & 0xffffffffL) + ", groupUserInfo=" + userInfo.toString() + "]";
         }
        s = s + "; markTop=" + markTop;
        return s;
     }
    
    public static int invertFlag(int f) {
        // Maps 0 to 1 and every other value, negatives included, to 0.
        boolean flag = f == 0;
        return flag ? 1 : 0;
    }

    public boolean isMarkTop() {
        return markTop;
    }
}
