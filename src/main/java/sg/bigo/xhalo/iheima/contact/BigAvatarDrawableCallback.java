/*
 * Receives photos from the contact photo cache and passes each non-null bitmap to the activity. A
 * null drawable is dropped and leaves the current avatar as it is.
 */
package sg.bigo.xhalo.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

class BigAvatarDrawableCallback implements ContactPhotoCache.PhotoListener {
	final ShowBigAvatarActivity activity;

	BigAvatarDrawableCallback(ShowBigAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoLoaded(long uid, BitmapDrawable bd) {
		if (bd != null) {
			activity
					.setAvatarBitmap(bd.getBitmap());
		}
	}
}
