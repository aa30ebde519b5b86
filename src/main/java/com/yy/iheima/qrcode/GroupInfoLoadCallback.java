package com.yy.iheima.qrcode;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.iheima.image.avatar.GroupAvatar;

/** The group read from storage: its members' avatars are drawn into the group's avatar. */
class GroupInfoLoadCallback implements ContactInfoManager.ContactInfoCallback<GroupInfo> {
    final GroupQRCodeActivity activity;
    final int avatarSize;

    GroupInfoLoadCallback(GroupQRCodeActivity activity, int avatarSize) {
        this.activity = activity;
        this.avatarSize = avatarSize;
    }

    @Override
    public void onLoaded(GroupInfo group, String tag) {
        // A group that was not found (null) or a closing screen leaves the avatar as it is.
        if (group != null && !activity.isFinishing()) {
            // Width and height get the same size, so the member avatars fill a square.
            GroupAvatar.showMemberAvatar(activity.groupAvatar, activity, group, avatarSize, avatarSize,
                    new AvatarLoadCallback(activity));
        }
    }
}
