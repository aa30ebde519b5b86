/*
 * Keeps the member manager's allUids set in step with chat room join and leave events. A refresh
 * is scheduled only if the set was changed, and departed uids are also removed from the pending
 * contact-fetch queue.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.Iterator;
import java.util.Map;

import sg.bigo.xhalo.iheima.chat.call.GroupCallAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ChooseMemberMemStatusListener extends GroupCallAdapter {

    final ChatRoomChooseMemberOnMicActivity.MemberManager outer;

    ChooseMemberMemStatusListener(ChatRoomChooseMemberOnMicActivity.MemberManager membermanager)
    {
        super();
        outer = membermanager;
    }

    @Override
    public void onGroupCallMembers(long gid, Map joined, Map updated, Map left, long extra, int reason)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatroomMemStatusChange()");
        boolean flag = false;
        if(joined != null && joined.keySet() != null)
        {
            Iterator iterator = joined.keySet().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                int j = ((Integer)iterator.next()).intValue();
                // A joined uid is kept only if lastUid is -1 or the uid is below it. For example,
                // with lastUid 500, uid 320 is added and uid 800 is skipped.
                if(outer.lastUid == -1 || j < outer.lastUid)
                {
                    outer.allUids.add(Integer.valueOf(j));
                    flag = true;
                }
            } while(true);
        }
        if(left != null && left.keySet() != null && left.keySet().size() > 0)
        {
            Integer integer;
            // flag turns true if any uid in the left map was actually removed from allUids.
            for(Iterator iterator1 = left.keySet().iterator(); iterator1.hasNext(); flag = outer.allUids.remove(integer) ? true : flag)
                integer = (Integer)iterator1.next();

            // Departed uids are taken out of the fetch queue under the same lock the contact
            // callback uses when it reads that queue.
            synchronized(outer.pendingUids)
            {
                outer.pendingUids.removeAll(left.keySet());
            }
        }
        // No refresh is scheduled when every joined uid was at or above lastUid and no departed
        // uid was in allUids.
        if(flag)
            outer.scheduleRefresh();
    }
}
