/*
 * Finishes a deferred group avatar. When the group info arrives, it draws member avatars into the
 * row's image view at the size the adapter computed, but only for non-null info while the adapter
 * is idle.
 */
package com.yy.iheima.chat;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.sdk.module.group.GroupInfo;

class GroupAvatarLoadCallback implements ContactInfoManager.ContactInfoCallback<GroupInfo> {
    final GroupChooseAdapter adapter;
    final GroupChooseAdapter.ViewHolder holder;
    final int size;

    GroupAvatarLoadCallback(GroupChooseAdapter adapter, GroupChooseAdapter.ViewHolder holder, int size) {
        this.adapter = adapter;
        this.holder = holder;
        this.size = size;
    }

    @Override
    public void onAvatarInfoLoaded(GroupInfo groupInfo, String uriStr) {
        // Scroll state 0 is idle; while scrolling, drawing is skipped and the row keeps the
        // placeholder set by loadAvatar.
        if (groupInfo != null && this.adapter.scrollState == 0) {
            GroupAvatar.showMemberAvatar(this.holder.avatarView, this.adapter.context, groupInfo, this.size, this.size, null);
        }
    }
}
