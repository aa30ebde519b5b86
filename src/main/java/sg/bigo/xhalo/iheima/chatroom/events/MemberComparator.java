/*
 * Orders chat room rows for display using fields that RandomChatRoomModel.updateMicUsers fills:
 * type holds the role from getRole, opacity holds the seat from the room registry, and maxUsers
 * holds the uid.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import java.util.Comparator;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomData;

class MemberComparator implements Comparator<ChatRoomData> {
    final RandomChatRoomModel owner;

    MemberComparator(RandomChatRoomModel target) {
        owner = target;
    }

    // Higher role first, then lower mic id, then the current user, then the earlier timestamp
    public int compareMembers(ChatRoomData lMember, ChatRoomData rMember) {
        if (rMember.type != lMember.type) {
            // Example: an owner (type 2) on the right and a plain member (type 0) on the left
            // returns 1, so the left row sorts after the owner.
            return rMember.type > lMember.type ? 1 : -1;
        }

        if (rMember.opacity < lMember.opacity) {
            return 1;
        } else if (rMember.opacity > lMember.opacity) {
            return -1;
        } else {
            // getMyUid may first load the current user's uid if it is still 0.
            if (rMember.maxUsers == owner.getMyUid()) {
                return 1;
            } else if (lMember.maxUsers == owner.getMyUid()) {
                return -1;
            }

            if (rMember.timestamp < lMember.timestamp) {
                return 1;
            } else if (rMember.timestamp > lMember.timestamp) {
                return -1;
            } else {
                return 0;
            }
        }

    }

    @Override
    public int compare(ChatRoomData left, ChatRoomData right) {
        return compareMembers(left, right);
    }

}
