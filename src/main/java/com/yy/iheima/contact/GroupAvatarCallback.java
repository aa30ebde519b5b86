/*
 * Draws a group's member avatar into a row of the share contact list once that group's info
 * finishes loading.
 */
package com.yy.iheima.contact;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.sdk.module.group.GroupInfo;

class GroupAvatarCallback implements ContactInfoManager.ContactInfoCallback<GroupInfo> {
    
    final ShareContactActivity.ContactChooseAdapter outer;
    final ShareContactActivity.ContactChooseAdapter.ContactViewHolder holder;

    GroupAvatarCallback(ShareContactActivity.ContactChooseAdapter addapter,
                        ShareContactActivity.ContactChooseAdapter.ContactViewHolder viewholder) {
      outer = addapter;
      holder = viewholder;
    }

    @Override
    public void onLoaded(GroupInfo groupinfo, String s) {
      // The row view's tag must still equal the string sent with the result, because a recycled
      // row may now show another group. A result whose string no longer matches the tag is
      // dropped.
      if (groupinfo != null && s != null && s.equals(holder.groupAvatarView.getTag()))
        GroupAvatar.showMemberAvatar(holder.groupAvatarView, outer.context, groupinfo, outer.avatarSize, outer.avatarSize, null);
    }
  }
