/*
 * Handles chat-call events for the member chooser and updates state shared through MemberManager:
 * the activity's micUsers map, the uid-to-seat map micIndexes, the allUids set and infoCache. A
 * room snapshot can clear the member list and then feeds the users to onMembersPulled. A kick
 * result drops the kicked uids and shows a toast, and admin lists go to onAdminsLoaded. The
 * refreshList calls here run only while isContextGone is false.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.util.AppLog;

class ChooseMemberUserCallback extends ChatCallListenerAdapter {
    final ChatRoomChooseMemberOnMicActivity.MemberManager outer;

    ChooseMemberUserCallback(ChatRoomChooseMemberOnMicActivity.MemberManager membermanager)
    {
        super();
        outer = membermanager;
    }

    @Override
    public void onMicStatusMapChanged(long roomId, byte type, Map<Short, MicUserStatus> micStatus)
    {
        // A null or empty map is ignored, so the activity keeps its previous micUsers instead of
        // losing them.
        if(micStatus == null || micStatus.isEmpty())
            return;
        outer.activity.micUsers = micStatus;
        for(Iterator iterator = micStatus.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Seats with uid 0 get no index. Entries are added or overwritten here, but a uid that
            // has left its seat is not removed by this method.
            if(((MicUserStatus)entry.getValue()).uid != 0)
                outer.micIndexes.put(Integer.valueOf(((MicUserStatus)entry.getValue()).uid), (Short) entry.getKey());
        }

    }

    @Override
    public void onRoomSnapshotReceived(int stat, long roomId, List owners, List micUsers, List normalUsers, boolean isEnd, boolean success)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, (new StringBuilder()).append("onPullChatRoomUserReturn() : error = ").append(stat).append(", roomId = ").append(roomId).append(", isEnd = ").append(isEnd).append(", success = ").append(success).append("\n").append(owners == null ? "" : (new StringBuilder()).append(", owner.size = ").append(owners.size()).append(", value = ").append(joinIds(owners)).append(micUsers == null ? "" : (new StringBuilder()).append(", micUsers.size = ").append(micUsers.size()).append(", value = ").append(joinIds(micUsers)).append(normalUsers == null ? "" : (new StringBuilder()).append(", normalUsers.size = ").append(normalUsers.size()).append(", value = ").append(joinIds(normalUsers)).toString()).toString()).toString()).toString());
        LevelLogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, (new StringBuilder()).append("pullChatRoomUserReturn member size:").append(outer.showingMembers.size()).toString());
        // Null lists count as zero. For example, 1 owner, 2 mic users and 5 normal users give j =
        // 3 and k = 8.
        int j = (owners != null ? owners.size() : 0) + (micUsers != null ? micUsers.size() : 0);
        int k = j + (normalUsers != null ? normalUsers.size() : 0);
        // Only the first snapshot while isLoading is set in mode 1 clears the members; isLoading
        // is reset so later snapshots skip this clear.
        if(outer.isLoading && outer.activity.mode == 1)
        {
            outer.isLoading = false;
            outer.clearMembers();
            // With an empty snapshot (k = 0), the current showingMembers are pushed to the
            // activity right after the clear.
            if(k == 0)
                outer.pushMembersToActivity(outer.showingMembers);
        }
        // Success needs both stat 0 and the success flag; any other combination only logs an error
        // and refreshes the list.
        if(stat == 0 && success)
        {
            outer.onMembersPulled(owners, micUsers, normalUsers, isEnd);
            // After a successful pull, the list is refreshed here only when the snapshot held no
            // users and the context is still alive.
            if(k == 0 && !outer.isContextGone())
                outer.activity.refreshList();
        } else
        {
            AppLog.error(ChatRoomChooseMemberOnMicActivity.TAG, "onPullChatRoomUserReturn error");
            if(!outer.isContextGone())
                outer.activity.refreshList();
        }
    }

    @Override
    public void onMicUsersDiffChanged(long roomId, Map<Short, MicUserStatus> deleted, Map<Short, MicUserStatus> added, long serverTime, int stat)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onMicStatusPush()");
        // Pushes for a room other than the activity's roomId are ignored. The deleted map is not
        // read at all.
        if(roomId != outer.activity.roomId)
            return;
        // micIndexes is rewritten from the added map only when hasMicChanged reports a change.
        if(outer.hasMicChanged(added))
            outer.updateMicIndexes(added);
    }

    @Override
    public void onMicIdsReceived(long gid, byte stat, int uids[])
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomKickUser()");
        // Returning here also skips the infoCache eviction at the end, so the cache keeps these
        // uids in that case.
        if(outer.isContextGone())
            return;
        // On stat 0, each uid is dropped from micIndexes and allUids before one refresh is
        // scheduled for the whole batch.
        if(stat == 0)
        {
            int kicked[] = uids;
            int i = kicked.length;
            int j = 0;
            while(j < i) 
            {
                int uid = kicked[j];
                outer.micIndexes.remove(Integer.valueOf(uid));
                outer.allUids.remove(Integer.valueOf(uid));
                j++;
            }
            outer.scheduleRefresh();
            StringBuilder stringbuilder = new StringBuilder();
            int k = uids.length;
            int uidIndex = 0;
            while(uidIndex < k) 
            {
                ChatRoomData chatroomdata;
                // Names come only from infoCache; a uid with no cached entry is left out of the
                // toast text.
                if(outer.infoCache != null)
                    chatroomdata = outer.infoCache.get(uids[uidIndex]);
                else
                    chatroomdata = null;
                if(chatroomdata != null)
                    stringbuilder.append(chatroomdata.name).append("\u3001");
                uidIndex++;
            }
            
            String s = null;
            // A separator is appended after every name, so the last character is cut off. For
            // example, names A and B build A-sep-B-sep, which becomes A-sep-B.
            if(stringbuilder.length() > 0)
                s = stringbuilder.substring(0, -1 + stringbuilder.length());
            // If none of the uids had a cached name, no success toast is shown.
            if(!TextUtils.isEmpty(s))
                outer.showToast((new StringBuilder()).append("\u5DF2\u8E22\u51FA\u7528\u6237 ").append(s).toString());
        } else
        {
            // A non-zero stat shows a fixed failure toast and leaves micIndexes and allUids
            // unchanged.
            outer.showToast("\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5!");
        }
        // Runs for both outcomes and evicts the cached info for every uid in the array.
        if(outer.infoCache != null)
        {
            int k1 = uids.length;
            for(int l1 = 0; l1 < k1; l1++)
            {
                int uid = uids[l1];
                outer.infoCache.remove(Integer.valueOf(uid));
            }

        }
    }

    /**
     * Builds a comma-separated list for the log line, for example [3, 7, 9] gives 3,7,9; a null
     * collection gives an empty string.
     */
    private String joinIds(Collection<Integer> collection)
    {
        if(collection == null)
            return "";
        StringBuilder stringbuilder = new StringBuilder();
        for(Iterator<Integer> iterator = collection.iterator(); iterator.hasNext();)
        {
            stringbuilder.append(iterator.next());
            if(iterator.hasNext())
                stringbuilder.append(",");
        }

        return stringbuilder.toString();
    }

    @Override
    public void onUserKicked(long roomId, int userCount)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, (new StringBuilder()).append("onChatRoomUserCountNotify : userCount = ").append(userCount).toString());
    }

    @Override
    public void onRoomTextMapChanged(long roomId, Map<Short, String> nameMap)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomAttrUpdateNotify()");
    }

    @Override
    public void onUserListUpdated(int stat, long roomId, List<Integer> admins)
    {
        // Only stat 0 passes the admin list on; any other status shows a short failure toast and
        // does not call onAdminsLoaded.
        if(stat == 0)
        {
            outer.onAdminsLoaded(admins);
        } else
        {
            Toast.makeText(outer.activity, R.string.xhalo_pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserIdsChanged(long roomId, List<Integer> admins)
    {
        // Pushed admin changes carry no status, so they are always forwarded.
        outer.onAdminsLoaded(admins);
    }
}
