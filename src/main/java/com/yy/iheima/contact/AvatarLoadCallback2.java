package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

/**
 * Hands each loaded photo to the passed activity; the uid argument is ignored.
 */
class AvatarLoadCallback2 implements ContactPhotoCache.PhotoCallback {
    final FriendRequestPassedActivity activity;

    AvatarLoadCallback2(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(long uid, BitmapDrawable photo) {
        FriendRequestPassedActivity.bindAvatar(this.activity, photo);
    }
}
