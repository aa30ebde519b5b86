package com.yy.iheima.contact;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

/** The phone-book photo of the contact, once decoded: it becomes the header's avatar. */
class ContactAvatarLoadListener implements ContactPhotoCache.PhotoCallback {
    final Activity activity;
    final AvatarHost host;

    <T extends Activity & AvatarHost> ContactAvatarLoadListener(T activity) {
        this.activity = activity;
        this.host = activity;
    }

    @Override
    public void onPhotoLoaded(long contactId, final BitmapDrawable photo) {
        // The view change is posted to the UI thread, whatever thread the photo arrives on. A
        // finishing activity is skipped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    host.setAvatarDrawable(photo);
                }
            }
        });
    }
}
