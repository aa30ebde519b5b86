package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.manager.ContactPhotoLoader;

class AvatarLoadCallback implements ContactPhotoLoader.PhotoCallback {
    final ContactDetailActivity activity;

    AvatarLoadCallback(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(long userId, BitmapDrawable drawable) {
        // The drawable is passed through as given, whatever the userId.
        activity.setAvatarDrawable(drawable);
    }
}
