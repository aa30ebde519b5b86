package com.yy.iheima.qrcode;

import android.graphics.Bitmap;

import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;

/** The group's avatar drawn from its members' avatars: shown on the code and kept in the cache. */
class AvatarLoadCallback implements GroupAvatar.CombineCallback {
    final GroupQRCodeActivity activity;

    AvatarLoadCallback(GroupQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCombined(Bitmap bitmap) {
        if (bitmap == null || activity.isFinishing()) {
            return;
        }
        ImageCacheManager.getInstance().getAvatarCache().put(String.valueOf(activity.getGroupId()), bitmap);
        activity.groupAvatar.setImageBitmap(bitmap);
        activity.centerAvatar.setImageBitmap(bitmap);
    }
}
