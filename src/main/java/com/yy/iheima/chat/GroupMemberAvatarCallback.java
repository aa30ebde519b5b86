/*
 * Completion callback for a group info lookup that draws the group's composite avatar into a chat
 * history row.
 */
package com.yy.iheima.chat;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.sdk.module.group.GroupInfo;

class GroupMemberAvatarCallback implements ContactInfoManager.ContactInfoCallback<GroupInfo> {
   final ChatHistoryAdapter chatAdapter;
   final ChatHistoryAdapter.ViewHolder holder;

   GroupMemberAvatarCallback(ChatHistoryAdapter chatAdapter, ChatHistoryAdapter.ViewHolder holder) {
      this.chatAdapter = chatAdapter;
      this.holder = holder;
   }

   @Override
   public void onLoaded(GroupInfo groupInfo, String tag) {
      // Drawn only if the avatar view still has the same tag, the row's position is visible and
      // the list isn't scrolling, so late results don't paint into recycled or moving rows.
      if(groupInfo != null && tag != null && tag.equals(this.holder.groupAvatar.getTag()) && this.chatAdapter.isPositionVisible(this.holder.position) && !this.chatAdapter.scrolling.get()) {
         GroupAvatar.loadGroupAvatar(this.holder.groupAvatar, this.chatAdapter.context, groupInfo, this.chatAdapter.avatarSize, this.chatAdapter.avatarSize, null);
      }

   }
}
