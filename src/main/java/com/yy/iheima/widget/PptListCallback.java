package com.yy.iheima.widget;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

/**
 * Late answer of the contact-photo load of a {@link ContactCard}: shows the photo, or the default
 * avatar of the gender when the contact has none.
 */
public class PptListCallback implements ContactPhotoCache.PhotoCallback {
    private final ContactCard card;
    private final String gender;

    public PptListCallback(ContactCard card, String gender) {
        this.card = card;
        this.gender = gender;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        // A null photo means the contact has none; the gender default replaces whatever was shown.
        if (photo != null) {
            card.headIcon.setImageDrawable(photo);
        } else {
            card.headIcon.setAvatar(null, gender);
        }
    }
}
