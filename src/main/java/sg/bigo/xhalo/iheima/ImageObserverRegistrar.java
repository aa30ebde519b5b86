package sg.bigo.xhalo.iheima;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Sets up the image observer once and records the current highest image id as the baseline.
 */
class ImageObserverRegistrar implements Runnable {
	final AppContext owner;

	ImageObserverRegistrar(AppContext ctx) {
		this.owner = ctx;
	}

	public void run() {
		// The null check makes repeated runs register only one observer.
		if (owner.imageObserver == null) {
			owner.imageObserver = new ImageContentObserver(this, new Handler(Looper.getMainLooper()));

			Cursor cursor = null;
			try {
				cursor = MediaStore.Images.Media.query(AppContext.sContext.getContentResolver(),
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {MediaStore.Images.Media._ID},
						null,
						MediaStore.Images.Media._ID + " DESC");

				if (cursor.moveToFirst()) {
					// Setting the baseline before registering keeps images that already exist from
					// being reported as new.
					owner.lastImageId = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// Registration failures are logged, and the observer stays assigned, so no later run
			// retries.
			if (owner.imageObserver != null) {
				try {
					AppContext.sContext.getContentResolver() .registerContentObserver(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, owner.imageObserver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
