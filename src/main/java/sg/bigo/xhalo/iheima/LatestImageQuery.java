package sg.bigo.xhalo.iheima;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Compares the newest image id in the media store with the last one seen and reports a larger id
 * as a new image.
 */
class LatestImageQuery implements Runnable {
	final AppContext owner;

	LatestImageQuery(AppContext ctx) {
		owner = ctx;
	}

	public void run() {
		// The whole check runs only on API level 11 and above; older devices do nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Cursor cursor = null;
			// Starts from the stored id, so a failed or empty query counts as no new image.
			int last_id = owner.lastImageId;
			try {
				cursor = MediaStore.Images.Media.query(AppContext.sContext.getContentResolver(),
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {MediaStore.Images.Media._ID},
						null,
						MediaStore.Images.Media._ID + " DESC");
				// Sorted by id descending, the first row holds the highest id.
				if (cursor.moveToFirst()) {
					last_id = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// Only an id strictly above the stored one counts as new, so a repeated id gives no
			// callback.
			if (last_id > owner.lastImageId) {
				owner.onNewImage(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						last_id + ""));
				owner.lastImageTime = System.currentTimeMillis();
			}
			// Written even when not larger, so a lower id from deleted images becomes the new
			// baseline.
			owner.lastImageId = last_id;
		}
	}
}
