/*
 * Applies a contact photo from ContactPhotoCache to a search row's avatar, but only while the row
 * still expects that photo.
 */
package com.yy.iheima.search.overall;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.R;
import com.yy.iheima.contacts.cache.ContactPhotoCache;

class AvatarDrawableCallback implements ContactPhotoCache.PhotoCallback {

    final SearchItemDataView view;

    AvatarDrawableCallback(SearchItemDataView view){
        this.view = view;
    }

    @Override
    public void onPhotoLoaded(long photoId, BitmapDrawable photo) {

        // The tag under R.string.app_name holds the photo id the row is waiting for. equals
        // compares it with a boxed Long, so an Integer tag never matches. A stale or null photo
        // leaves the current image in place.
        if (view.avatarView.getTag(R.string.app_name) != null
                && view.avatarView.getTag(R.string.app_name).equals(photoId)
                && photo != null) {
            view.avatarView.setImageDrawable(photo);
        }
    }

}
