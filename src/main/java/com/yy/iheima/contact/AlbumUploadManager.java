package com.yy.iheima.contact;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

/**
 * The avatar of a contact row, once loaded: shown when the row still holds the same contact (the
 * tag is the row's uid and contact id).
 */
class AlbumUploadManager implements NameAndAvatarUtils.AvatarCallback {
    final AllContactCursorAdapter.ContactViewHolder holder;

    AlbumUploadManager(AllContactCursorAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }

    private boolean stillShown(Object tag) {
        // The tag is the uid and contact id joined as text; uid 12 with contact id 5 gives "125".
        // A row rebound to another contact no longer matches.
        return holder.item != null && String.valueOf("" + holder.item.uid + holder.item.contactId).equals(tag);
    }

    @Override
    public void onBitmap(Bitmap bm, Object tag) {
        // A null bitmap leaves the current avatar in place.
        if (bm != null && stillShown(tag)) {
            holder.avatar.setImageBitmap(bm);
        }
    }

    @Override
    public void onUrl(String url, String defName, Object tag) {
        if (stillShown(tag)) {
            // The row's gender is passed along with the URL.
            holder.avatar.setAvatarUrlWithGender(url, holder.item.gender);
        }
    }
}
