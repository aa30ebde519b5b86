package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

/**
 * Hands a locally loaded photo to the screen that asked for it: the contact detail screen
 * takes the drawable as given, whatever the userId; the big-avatar screen shows its bitmap
 * and ignores a null drawable.
 */
class AvatarLoadCallback implements ContactPhotoCache.PhotoCallback {
    final AvatarHost activity;
    final ShowBigAvatarActivity bigAvatarActivity;

    AvatarLoadCallback(AvatarHost activity) {
        this.activity = activity;
        this.bigAvatarActivity = null;
    }

    AvatarLoadCallback(ShowBigAvatarActivity word1) {
        this.activity = null;
        this.bigAvatarActivity = word1;
    }

    @Override
    public void onPhotoLoaded(long userId, BitmapDrawable drawable) {
        if (activity != null) {
            // The drawable is passed through as given, whatever the userId.
            activity.setAvatarDrawable(drawable);
        } else if (drawable != null) {
            bigAvatarActivity.setAvatarBitmap(drawable.getBitmap());
        }
    }
}
