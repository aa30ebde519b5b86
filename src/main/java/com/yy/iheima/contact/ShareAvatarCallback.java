/*
 * Shows a group's member avatar in a single avatar view at a fixed square size once the group info
 * loads. A null group leaves the view unchanged.
 */
package com.yy.iheima.contact;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.module.group.GroupInfo;

class ShareAvatarCallback implements ContactInfoManager.ContactInfoCallback<GroupInfo> {

    final ShareContactActivity activity;
    final YYAvatar avatar;
    final int size;

    ShareAvatarCallback(ShareContactActivity word1, YYAvatar word2, int word3) {
        activity = word1;
        avatar = word2;
        size = word3;
    }

    @Override
    public void onLoaded(GroupInfo groupinfo, String s) {
        // The string sent with the result is not checked against the view, so the avatar is drawn
        // whenever info arrives.
        if (groupinfo != null)
            GroupAvatar.showMemberAvatar(avatar, activity, groupinfo, size, size, null);
    }
}
