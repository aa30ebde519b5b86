/*
 * Fills a member row's family name once GroupInfoCache answers a lookup for that row.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoCallback implements GroupInfoCache.GroupInfoCallback {
    final ChatRoomMemberFragmentInMoreFragment.MemberAdapter listener;
    final ChatRoomMemberFragmentInMoreFragment.MemberViewHolder holder;

    GroupInfoCallback(ChatRoomMemberFragmentInMoreFragment.MemberAdapter listener, ChatRoomMemberFragmentInMoreFragment.MemberViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void onResult(long groupId, SimpleGroupInfo simpleGroupInfo) {
        // The holder may have been bound to another member while the lookup ran, so the name is
        // shown only if the current member's createTime still equals groupId. A null result or an
        // empty name leaves the view as it was, without hiding it.
        if (holder.member != null && holder.member.createTime == groupId && simpleGroupInfo != null && !StringUtils.isEmpty(simpleGroupInfo.groupName)) {
            holder.familyNameView.setVisibility(View.VISIBLE);
            holder.familyNameView.setText(simpleGroupInfo.groupName);
        }
    }
}
