/*
 * Fills in the family name on one member row when a group-info lookup returns. The result is
 * applied only while the row still shows the item it was requested for.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

class ChooseMemberGroupInfoListener implements GroupInfoCache.GroupInfoCallback {
    final ChatRoomChooseMemberOnMicActivity.MemberAdapter callback;
    final ChatRoomChooseMemberOnMicActivity.MemberViewHolder holder;

    ChooseMemberGroupInfoListener(ChatRoomChooseMemberOnMicActivity.MemberAdapter memberadapter, ChatRoomChooseMemberOnMicActivity.MemberViewHolder memberviewholder)
    {
        callback = memberadapter;
        holder = memberviewholder;
    }

    @Override
    public void onResult(long lookupKey, SimpleGroupInfo groupInfo)
    {
        // A view holder can be rebound while the lookup runs, so the result is used only if the
        // current item's createTime still equals lookupKey.
        if(holder.item == null || holder.item.memberInfo == null || holder.item.memberInfo.createTime != lookupKey)
            return;
        // A null result or an empty group name leaves the text view as it was, so it is never made
        // visible with empty text.
        if(groupInfo != null && !StringUtils.isEmpty(groupInfo.groupName)) {
            holder.familyNameText.setVisibility(View.VISIBLE);
            holder.familyNameText.setText(groupInfo.groupName);
        }
    }
}
