/*
 * Sets the caller avatar in the floating window from a contact photo loaded from the photo cache.
 * It does so only while the service has no avatar URL, so a URL-based avatar is never replaced by
 * the cached photo.
 */
package com.yy.iheima.floatwindow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.image.avatar.YYAvatar;

class AvatarImageCallback implements ContactPhotoCache.PhotoCallback {
    final FloatingWindowService service;
    final YYAvatar avatar;

    AvatarImageCallback(FloatingWindowService service, YYAvatar avatar) {
        this.service = service;
        this.avatar = avatar;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable drawable) {
        if (drawable != null && TextUtils.isEmpty(this.service.avatarUrl)) {
            Bitmap b = drawable.getBitmap();
            if (b != null) {
                this.avatar.setImageBitmap(b);
            }
        }
    }
}
