/*
 * Fills in the inviter's avatar and name on the incoming invite screen once user info for one uid
 * arrives. The name defaults to the unknown-person string and is replaced by a non-blank contact
 * name. With a big head icon URL, it seeds the avatar's default and error image from the cached
 * small icon, gives that bitmap to the room controller and loads the big URL. Otherwise it sets
 * the small URL with the gender, and a failure only sets the fallback name.
 */
package com.yy.iheima.chatroom;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;

import java.util.HashMap;

class InviteAvatarCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomIncomingInviteActivity activity;
    final int uid;
    final YYAvatar avatar;

    InviteAvatarCallback(ChatRoomIncomingInviteActivity activity, int uid, YYAvatar avatar) {
        this.activity = activity;
        this.uid = uid;
        this.avatar = avatar;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        if (!activity.isActivityGone()) {
            String name = activity.getString(R.string.chat_room_room_unknown_people);
            ContactInfoStruct rc = users.get(uid);
            if (rc != null && !StringUtils.isBlank(rc.name)) {
                name = rc.name;
            }
            // A missing contact leaves the avatar as it was; only the name falls back.
            if (rc != null) {
                if (!TextUtils.isEmpty(rc.headIconUrlBig)) {
                    // The cache is looked up by the small headIconUrl, not the big one. The bitmap
                    // may be null, and a null is still passed to the room controller's setAvatar.
                    Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().getBitmap(rc.headIconUrl);
                    if (bitmap != null) {
                        avatar.setDefaultImage(bitmap);
                        avatar.setErrorImage(bitmap);
                    }
                    activity.roomController.setAvatar(bitmap);
                    avatar.setImageUrl(rc.headIconUrlBig);
                } else {
                    avatar.setAvatarUrl(rc.headIconUrl, rc.gender);
                }
            }
            activity.setNameText(activity.nameText, name);
        }

    }

    @Override
    public void onFailed() {
        if (!activity.isActivityGone()) {
            String name = activity.getString(R.string.chat_room_room_unknown_people);
            activity.setNameText(activity.nameText, name);
        }
    }
}
