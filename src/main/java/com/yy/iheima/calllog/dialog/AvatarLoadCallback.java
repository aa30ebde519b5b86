/*
 * Receives the result of a contact photo load and puts it into the owning FriendDetailDialog's
 * public avatar view. When no photo arrives, it shows an empty avatar instead.
 */
package com.yy.iheima.calllog.dialog;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

class AvatarLoadCallback implements ContactPhotoCache.PhotoCallback {
    final FriendDetailDialog dialog;

    AvatarLoadCallback(FriendDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        if (photo != null) {
            dialog.avatarView.setImageDrawable(photo);
        } else {
            dialog.avatarView.setAvatar((String) null, (String) null);
        }
    }
}
