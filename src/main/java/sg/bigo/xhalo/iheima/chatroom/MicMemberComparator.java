/*
 * Orders member items for the on-mic chooser by the header flag, memberInfo.type, opacity, a match
 * of maxUsers against the activity's myUid, and timestamp. myUid is read through the MemberManager
 * reference.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.Comparator;

class MicMemberComparator implements Comparator {
    final ChatRoomChooseMemberOnMicActivity.MemberManager outer;

    MicMemberComparator(ChatRoomChooseMemberOnMicActivity.MemberManager membermanager)
    {
        outer = membermanager;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareMembers((ChatRoomChooseMemberOnMicActivity.MemberItem)lhs, (ChatRoomChooseMemberOnMicActivity.MemberItem)rhs);
    }

    public int compareMembers(ChatRoomChooseMemberOnMicActivity.MemberItem lhs, ChatRoomChooseMemberOnMicActivity.MemberItem rhs)
    {
        int i = 1;
        // Non-header items come before headers. Between two items of the same kind, the higher
        // memberInfo.type comes first, for example type 3 before type 1.
        if(!lhs.isHeader || rhs.isHeader) {
            if(!lhs.isHeader && rhs.isHeader) {
                i = -1;
            } else
            if(rhs.memberInfo.type != lhs.memberInfo.type) {
                if(rhs.memberInfo.type <= lhs.memberInfo.type)
                    i = -1;
            } else
            if(rhs.memberInfo.opacity >= lhs.memberInfo.opacity && rhs.memberInfo.maxUsers != outer.activity.myUid) {
                if(lhs.memberInfo.maxUsers == outer.activity.myUid)
                    i = -1;
                else
                if(rhs.memberInfo.timestamp >= lhs.memberInfo.timestamp)
                    i = rhs.memberInfo.timestamp > lhs.memberInfo.timestamp ? -1 : 0;
            }
        }
        return i;
    }
}
