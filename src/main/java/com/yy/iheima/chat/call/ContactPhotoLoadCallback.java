package com.yy.iheima.chat.call;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.util.BitmapUtil;

/**
 * This puts a loaded contact photo into the call screen as a circle. The original, uncropped
 * bitmap goes to the call manager.
 */
class ContactPhotoLoadCallback implements ContactPhotoCache.PhotoCallback {
    final ContactNameCallback owner;

    ContactPhotoLoadCallback(ContactNameCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoLoaded(long rawContactId, BitmapDrawable drawable) {
        if (drawable != null && owner.avatar != null) {
            Bitmap bt = drawable.getBitmap();
            owner.activity.callManager.setCallerAvatar(bt);
            // The diameter is the shorter side. For example, a 120x160 photo gives a 120 px
            // circle.
            Bitmap m = BitmapUtil.toCircleBitmap(bt, Math.min(bt.getWidth(), bt.getHeight()));
            owner.avatar.setImageBitmap(m);
        }
    }
}
