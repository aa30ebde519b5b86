/*
 * Adapts a contact-photo cache result into an avatar callback. A loaded drawable is passed on as
 * its bitmap together with the caller's tag. A null drawable falls back to the callback's URL
 * path, with a null URL and the stored phone.
 */
package sg.bigo.xhalo.iheima.util;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

final class AvatarLoadCallback implements ContactPhotoCache.PhotoListener {
    final NameAndAvatarUtils.AvatarCallback callback;
    final Object tag;
    final String phone;

    AvatarLoadCallback(NameAndAvatarUtils.AvatarCallback callback, Object tag, String phone) {
        this.callback = callback;
        this.tag = tag;
        this.phone = phone;
    }

    @Override
    public void onPhotoLoaded(long rawContactId, BitmapDrawable drawable) {
        if (drawable != null) {
            callback.onAvatarLoaded(drawable.getBitmap(), tag);

        } else {
            callback.onAvatarUrl(null, phone, tag);
        }
    }
}
