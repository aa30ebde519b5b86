package sg.bigo.xhalo.iheima.chatroom;

import java.util.Comparator;

/**
 * Headers sort after non-headers. Then higher type comes first, then higher opacity. The member
 * whose maxUsers equals myUid is placed first, then the later timestamp.
 */
class MicMemberComparator implements Comparator {
    final ChatRoomChooseMemberOnMicActivity.MemberManager outer;

    MicMemberComparator(ChatRoomChooseMemberOnMicActivity.MemberManager membermanager)
    {
        outer = membermanager;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareMembers((ChatRoomChooseMemberOnMicActivity.MemberItem)obj, (ChatRoomChooseMemberOnMicActivity.MemberItem)obj1);
    }

    public int compareMembers(ChatRoomChooseMemberOnMicActivity.MemberItem memberitem, ChatRoomChooseMemberOnMicActivity.MemberItem memberitem1)
    {
        int i = 1;
        // Starts at 1, so two headers compare as 1 both ways, which is not symmetric.
        if(!memberitem.isHeader || memberitem1.isHeader) {
            if(!memberitem.isHeader && memberitem1.isHeader) {
                i = -1;
            } else
            if(memberitem1.memberInfo.type != memberitem.memberInfo.type) {
                if(memberitem1.memberInfo.type <= memberitem.memberInfo.type)
                    i = -1;
            } else
            if(memberitem1.memberInfo.opacity >= memberitem.memberInfo.opacity && memberitem1.memberInfo.maxUsers != outer.activity.myUid) {
                if(memberitem.memberInfo.maxUsers == outer.activity.myUid)
                    i = -1;
                else
                if(memberitem1.memberInfo.timestamp >= memberitem.memberInfo.timestamp)
                    i = memberitem1.memberInfo.timestamp > memberitem.memberInfo.timestamp ? -1 : 0;
            }
        }
        return i;
    }
}
