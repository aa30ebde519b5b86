package com.yy.iheima.chat.settings;

import android.graphics.Bitmap;

import com.yy.iheima.image.avatar.GroupAvatar;

/**
 * Puts the combined avatar of the group's members into the group card once it is drawn.
 */
class LazyAdapter implements GroupAvatar.CombineCallback {
    final GroupCardActivityForGroupMember activity;

    LazyAdapter(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public void onCombined(Bitmap bitmap) {
        // The combine can finish after the screen has closed, and a null bitmap has nothing to
        // show; either way the avatar stays as it is.
        if (bitmap != null && !activity.isFinishedOrFinishing()) {
            activity.avatarView.setImageBitmap(bitmap);
        }
    }
}
