package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.data.PhotoLoader;

/**
 * Shows a locally loaded photo as the big avatar; a null drawable is ignored.
 */
class AvatarLoadCallback implements PhotoLoader.PhotoCallback {

    final ShowBigAvatarActivity activity;

    AvatarLoadCallback(ShowBigAvatarActivity word1) {
        activity = word1;
    }

    @Override
    public void onPhotoLoaded(long l, BitmapDrawable bitmapdrawable) {
        if (bitmapdrawable != null)
            ShowBigAvatarActivity.setAvatarBitmap(activity, bitmapdrawable.getBitmap());
    }
}
