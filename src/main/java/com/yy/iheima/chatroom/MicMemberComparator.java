/*
 * Orders member items for the choose-member list. Non-section items come before section items,
 * then items sort by higher info.type, then by the enabled flag, and finally by higher info.count.
 * compare simply delegates to compareMembers.
 */
package com.yy.iheima.chatroom;

import java.util.Comparator;

class MicMemberComparator implements Comparator<ChatRoomChooseMemberOnMicActivity.MemberItem> {
    final ChatRoomChooseMemberOnMicActivity.MemberController owner;

    MicMemberComparator(ChatRoomChooseMemberOnMicActivity.MemberController controller) {
        owner = controller;
    }

    @Override
    public int compare(ChatRoomChooseMemberOnMicActivity.MemberItem lhs, ChatRoomChooseMemberOnMicActivity.MemberItem rhs) {
        return compareMembers(lhs, rhs);
    }

    public int compareMembers(ChatRoomChooseMemberOnMicActivity.MemberItem lhs, ChatRoomChooseMemberOnMicActivity.MemberItem rhs) {
        if (lhs.section && !rhs.section) {
            return 1;
        }
        if (!lhs.section && rhs.section) {
            return -1;
        }
        // A higher type sorts earlier: lhs type 2 against rhs type 1 returns -1.
        if (rhs.info.type != lhs.info.type) {
            return rhs.info.type > lhs.info.type ? 1 : -1;
        }
        // Enabled items come before disabled items, checked in both directions.
        if (rhs.info.enabled && !lhs.info.enabled) {
            return 1;
        }
        if (lhs.info.enabled && !rhs.info.enabled) {
            return -1;
        }
        // Subtracting lhs from rhs gives a descending count order: lhs 5 against rhs 3 returns -2,
        // putting lhs first. Two section items are also compared on these info fields.
        return rhs.info.count - lhs.info.count;
    }
}
