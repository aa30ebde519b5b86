package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

/** The phone-book photo of the contact, once decoded: it becomes the header's avatar. */
class ContactAvatarLoadListener implements ContactPhotoCache.PhotoCallback {
    final ContactDetailActivity activity;

    ContactAvatarLoadListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(long contactId, final BitmapDrawable photo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.setAvatarDrawable(photo);
                }
            }
        });
    }
}
