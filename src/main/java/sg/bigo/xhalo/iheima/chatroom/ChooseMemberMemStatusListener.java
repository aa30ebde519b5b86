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
    public void onGroupCallMembers(long l, Map map, Map map1, Map map2, long l1, int i)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatroomMemStatusChange()");
        boolean flag = false;
        if(map != null && map.keySet() != null)
        {
            Iterator iterator = map.keySet().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                int j = ((Integer)iterator.next()).intValue();
                // Only uids below lastUid are added, or all of them while lastUid is -1.
                if(outer.lastUid == -1 || j < outer.lastUid)
                {
                    outer.allUids.add(Integer.valueOf(j));
                    flag = true;
                }
            } while(true);
        }
        if(map2 != null && map2.keySet() != null && map2.keySet().size() > 0)
        {
            Integer integer;
            // flag turns true if any uid in map2 was actually removed from allUids.
            for(Iterator iterator1 = map2.keySet().iterator(); iterator1.hasNext(); flag = outer.allUids.remove(integer) ? true : flag)
                integer = (Integer)iterator1.next();

            // pendingUids is shared with the contact fetch callbacks, so removal happens under its
            // lock.
            synchronized(outer.pendingUids)
            {
                outer.pendingUids.removeAll(map2.keySet());
            }
        }
        // The list is refreshed only when allUids really changed.
        if(flag)
            outer.scheduleRefresh();
    }
}
