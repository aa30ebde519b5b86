/*
 * Receives the result of a contact photo load for a ContactCard. It shows the loaded bitmap on the
 * card's avatar view, or, when none came back, calls setAvatarUrlWithGender with a null URL and
 * the stored fallback name.
 */
package sg.bigo.xhalo.iheima.widget;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

class ContactAvatarLoadCallback implements ContactPhotoCache.PhotoListener {
    final String fallbackName;
    final ContactCard card;

    ContactAvatarLoadCallback(ContactCard card, String fallbackName) {
        this.card = card;
        this.fallbackName = fallbackName;
    }

    @Override
    public void onPhotoLoaded(long uid, BitmapDrawable bitmap) {
        if (bitmap != null) {
            this.card.avatarView.setImageDrawable(bitmap);
        } else {
            this.card.avatarView.setAvatarUrlWithGender((String) null, this.fallbackName);
        }
    }
}
