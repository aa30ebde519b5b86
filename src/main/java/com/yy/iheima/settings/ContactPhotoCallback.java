/*
 * Applies a photo loaded by ContactPhotoCache to the contact-setting activity's avatar image.
 */
package com.yy.iheima.settings;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPhotoCache;

class ContactPhotoCallback implements ContactPhotoCache.PhotoCallback {

    final PhoneBookContactSettingActivity activity;
    final ContactInfoStruct contactInfo;

    ContactPhotoCallback(PhoneBookContactSettingActivity activity, ContactInfoStruct contactInfo) {
        this.activity = activity;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onPhotoLoaded(long phone, BitmapDrawable photo) {
        if (photo != null) {
            activity.imageAvatar.setImageDrawable(photo);
        } else {
            // With no photo, a default avatar is drawn from the contact's gender, or with a null
            // gender when contactInfo itself is null.
            activity.imageAvatar.setDefaultAvatar(null, contactInfo == null ? null : contactInfo.gender);
        }
    }
}
