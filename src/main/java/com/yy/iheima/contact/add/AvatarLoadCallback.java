/*
 * Receives a loaded contact photo and puts it on the invite activity's avatar view.
 */
package com.yy.iheima.contact.add;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPhotoCache;

class AvatarLoadCallback implements ContactPhotoCache.PhotoCallback {

	final InviteFromContactActivity activity;
	final ContactInfoStruct contact;
	
	AvatarLoadCallback(InviteFromContactActivity activity, ContactInfoStruct contact) {
		this.activity = activity;
		this.contact = contact;
	}
	
	@Override
	public void onPhotoLoaded(long id, BitmapDrawable photo) {
		if (photo != null) {
			this.activity.avatarView.setImageDrawable(photo);
		} else {
			// With no photo, this calls setAvatar with no URL and the contact's gender, or with a
			// null gender when no contact was given.
			this.activity.avatarView.setAvatar(null, contact == null ? null : contact.gender);
		}

	}
}
