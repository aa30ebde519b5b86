package sg.bigo.xhalo.iheima.floatwindow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

/**
 * The phone book photo of the caller, loaded late: shown unless an avatar URL was found meanwhile.
 */
class AvatarLoadCallback implements ContactPhotoCache.PhotoListener {
    final FloatingWindowService service;
    final YYAvatar avatar;

    AvatarLoadCallback(FloatingWindowService service, YYAvatar avatar) {
        this.service = service;
        this.avatar = avatar;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        if (photo == null || !TextUtils.isEmpty(service.avatarUrl)) {
            return;
        }
        Bitmap bitmap = photo.getBitmap();
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
        }
    }
}
