/*
 * Sets a loaded contact photo on a search row's avatar, but only if the row's tag still names that
 * photo when the load finishes.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

class ContactAvatarListener implements ContactPhotoCache.PhotoListener {
    
    final SearchItemDataView itemView;
    
    ContactAvatarListener(SearchItemDataView itemView) {
        super();
        this.itemView = itemView;
    }
    
    @Override
    public void onPhotoLoaded(long photoId, BitmapDrawable drawable) {
        Object appName = itemView.avatarView.getTag(SearchItemDataView.appNameRes);
        if (appName != null) {
            // photoId is boxed as a Long, so this is true only for a Long tag of the same value;
            // an Integer tag with equal digits does not match.
            if (appName.equals(photoId)) {
                if (drawable != null) {
                    itemView.avatarView.setImageDrawable(drawable);
                }
            }
        }
    }
}
