/*
 * Puts a call-log search row's avatar in place when its image or URL arrives, but only if the
 * callback key, taken as a String, equals the item's country.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

class SearchIconLoadListener implements NameAndAvatarUtils.AvatarCallback {
    
    final SearchItemDataView itemView;
    final CallLogSearchItem item;
    
    SearchIconLoadListener(SearchItemDataView itemView, CallLogSearchItem item) {
        super();
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap, Object key) {
        // A null item or country never matches, since equals on the key is false for null.
        String country = (item == null || item.country == null) ? null : item.country;
        String tagCountry = (String) key;
        if (itemView.avatarView != null && tagCountry != null && tagCountry.equals(country)) {
            itemView.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onAvatarUrl(String url, String number, Object keyObj) {
        String country = (item == null || item.country == null) ? null : item.country;
        String tagCountry = (String) keyObj;
        if (itemView.avatarView != null && tagCountry != null && tagCountry.equals(country)) {
            // The number from the callback is passed as setAvatarUrlWithGender's second argument.
            itemView.avatarView.setAvatarUrlWithGender(url, number);
        }
    }
}
