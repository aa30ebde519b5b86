/*
 * Avatar callback that puts either a ready bitmap or a URL-and-email pair into the activity's
 * avatar view.
 */
package com.yy.iheima.calllog;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

class ImageLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final CallLogActivity activity;

    ImageLoadCallback(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmap(Bitmap bitmap, Object tag) {
        // Both callbacks do nothing while avatarView is null, and neither reads the tag argument.
        if (activity.avatarView != null) {
            activity.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onUrl(String url, String email, Object tag) {
        if (activity.avatarView != null) {
            activity.avatarView.loadAvatar(url, email);
        }
    }
}
