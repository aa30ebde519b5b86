/*
 * Receives avatar loads for a ContactAdapter cell and draws the picture only while the cell's
 * avatar tag still holds the loaded contact id.
 */
package sg.bigo.xhalo.iheima.task;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

class ContactAvatarCallback implements ContactPhotoCache.PhotoListener {

    final ContactAdapter.ContactViewHolder holder;

    ContactAvatarCallback(ContactAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable drawable) {
        long tagId = -1;
        try {
            // A missing or non-Long tag makes the cast fail and leaves -1, so nothing is drawn.
            tagId = (Long) holder.avatar.getTag();
        } catch (Exception e) {
        }
        if (tagId != -1 && tagId == contactId) {
            holder.setAvatarDrawable(drawable);
        }
    }

}
