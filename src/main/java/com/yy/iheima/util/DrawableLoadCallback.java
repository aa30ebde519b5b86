/*
 * Delivers an asynchronously loaded contact photo as a bitmap. When no photo was found, it reports
 * a null URL with the stored name as the fallback, so each delivery produces exactly one avatar
 * result.
 */
package com.yy.iheima.util;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

final class DrawableLoadCallback implements ContactPhotoCache.PhotoCallback {
    final NameAndAvatarUtils.AvatarCallback callback;
    final String name;
    final Object tag;

    DrawableLoadCallback(NameAndAvatarUtils.AvatarCallback callback, Object tag, String name) {
        this.callback = callback;
        this.tag = tag;
        this.name = name;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable drawable) {
        if (drawable != null) {
            this.callback.onBitmap(drawable.getBitmap(), this.tag);
        } else {
            this.callback.onUrl(null, this.name, this.tag);
        }
    }
}
