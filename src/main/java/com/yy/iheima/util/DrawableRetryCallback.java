/*
 * Completes the cached-photo path for a chat message. A loaded contact photo is sent as a bitmap,
 * and a missing one drops to loadDefaultAvatar with the same context, message, type and tag.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.datatypes.ChatMessageInfo;

class DrawableRetryCallback implements ContactPhotoCache.PhotoCallback {
    final NameAndAvatarUtils.AvatarCallback callback;
    final Context context;
    final ChatMessageInfo datatype;
    final int type;
    final Object tag;
    final NameAndAvatarUtils utils;

    DrawableRetryCallback(NameAndAvatarUtils utils, NameAndAvatarUtils.AvatarCallback callback, Object tag, Context context, ChatMessageInfo datatype, int type) {
        this.utils = utils;
        this.callback = callback;
        this.tag = tag;
        this.context = context;
        this.datatype = datatype;
        this.type = type;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable drawable) {
        if (drawable != null) {
            this.callback.onBitmap(drawable.getBitmap(), this.tag);
        } else {
            // This path is reached only through loadCachedAvatar, whose callers require expireTime
            // to be neither 0 nor -1. With expireTime unchanged, loadDefaultAvatar therefore
            // answers with a null URL and the message path.
            this.utils.loadDefaultAvatar(this.context, this.datatype, this.type, this.callback, this.tag);
        }
    }
}
