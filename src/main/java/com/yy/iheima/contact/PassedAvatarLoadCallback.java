package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

/**
 * Hands each loaded photo to the passed activity; the uid argument is ignored.
 */
class PassedAvatarLoadCallback implements ContactPhotoCache.PhotoCallback {
    final FriendRequestPassedActivity activity;

    PassedAvatarLoadCallback(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(long uid, BitmapDrawable photo) {
        // Every loaded photo goes to the same activity, whatever uid it belongs to.
        FriendRequestPassedActivity.bindAvatar(this.activity, photo);
    }
}
