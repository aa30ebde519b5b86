/*
 * Applies an avatar loaded asynchronously to a contact cell, but only while the cell's avatar view
 * is still tagged with that uid.
 */
package com.yy.iheima.task;

import android.graphics.drawable.BitmapDrawable;

import com.yy.iheima.contacts.cache.ContactPhotoCache;

class ContactAvatarCallback implements ContactPhotoCache.PhotoCallback {
	final InviteContactAdapter.ContactViewHolder holder;

	ContactAvatarCallback(InviteContactAdapter.ContactViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onPhotoLoaded(long uid, BitmapDrawable avatar) {
		long tag = -1;
		try {
			// If the tag is null or not a Long, the cast throws and tag stays -1, so the photo is
			// dropped.
			tag = (Long) holder.avatarView.getTag();
		} catch (Exception e) {
		}
		if (tag == -1 || tag != uid) {
			return;
		}
		holder.setAvatarDrawable(avatar);
	}
}
