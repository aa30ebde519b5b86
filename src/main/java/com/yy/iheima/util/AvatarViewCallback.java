/*
 * Adapts avatar lookup results to a YYAvatar view, pushing either a ready bitmap or a URL with a
 * fallback name into it.
 */
package com.yy.iheima.util;

import android.graphics.Bitmap;

import com.yy.iheima.image.avatar.YYAvatar;

import java.util.concurrent.atomic.AtomicBoolean;

class AvatarViewCallback implements NameAndAvatarUtils.AvatarCallback {
    final YYAvatar avatar;
    /**
     * Shared with the caller. A null flag means the load can never be cancelled, and once the flag
     * is true every later result is dropped.
     */
    final AtomicBoolean cancel;
    final NameAndAvatarUtils utils;

    AvatarViewCallback(NameAndAvatarUtils utils, AtomicBoolean cancel, YYAvatar avatar) {
        this.utils = utils;
        this.cancel = cancel;
        this.avatar = avatar;
    }

    @Override
    public void onBitmap(final Bitmap bm, Object tag) {
        if (this.cancel == null || !this.cancel.get()) {
            this.avatar.setImageBitmap(bm);
        }
    }

    @Override
    public void onUrl(final String url, String defName, Object tag) {
        if (this.cancel == null || !this.cancel.get()) {
            this.avatar.setImageUrl(url, defName);
        }
    }
}
