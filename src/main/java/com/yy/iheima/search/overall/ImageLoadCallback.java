/*
 * Receives avatar results from NameAndAvatarUtils for one search row, as either a ready bitmap or
 * a resolved URL with gender. Each result is applied only if its request token still equals the
 * item's head icon URL.
 */
package com.yy.iheima.search.overall;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

class ImageLoadCallback implements NameAndAvatarUtils.AvatarCallback {

    final SearchItemDataView view;
    final SearchResultItem item;

    ImageLoadCallback(SearchItemDataView view, SearchResultItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onBitmap(Bitmap bitmap, Object aobj) {
        // When the item or its headIconUrl is null, url stays null and the equals check below
        // fails, so nothing is set.
        String url = null;

        if (item != null && item.headIconUrl != null) {
            url = item.headIconUrl;
        }

        // aobj is cast to String, so a token of any other type throws ClassCastException.
        if (view.avatarView != null && aobj != null && ((String) aobj).equals(url)) {
            view.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onUrl(String url, String gender, Object aobj) {
        String original = null;

        if (item != null && item.headIconUrl != null) {
            original = item.headIconUrl;
        }

        // Same token check as onBitmap; the url applied may differ from the original URL used as
        // the token.
        if (view.avatarView != null && aobj != null && ((String) aobj).equals(original)) {
            view.avatarView.setImageUrl(url, gender);
        }
    }
}
