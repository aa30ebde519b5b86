/*
 * Installs one MediaImageObserver on external images per application and records the newest image
 * id as the baseline that LatestImageChecker later compares against.
 */
package com.yy.iheima;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

class ImageObserverRegistrar implements Runnable{
	
	final MyApplication app;
	
	ImageObserverRegistrar(MyApplication a){
		app = a;
	}
	
	@Override
	public void run() {
		// if the image observer has not been set, set it on.
		if (app.imageObserver == null) {
			// The observer's handler is bound to the main looper, so change callbacks arrive on
			// the main thread.
			app.imageObserver = new MediaImageObserver(this, new Handler(Looper.getMainLooper()));
	        Cursor cursor = null;
	        try {
	            // Sorting by _ID in descending order puts the highest id in the first row.
	            cursor = MediaStore.Images.Media.query(app.getContentResolver(),
	                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                        new String[] { MediaStore.Images.Media._ID } , null,
	                        MediaStore.Images.Media._ID + " DESC");
	            // A null cursor throws here and lands in the catch, which leaves latestImageId
	            // unchanged while the observer is still registered.
	            if (cursor.moveToFirst()) {
	                app.latestImageId = cursor.getInt(0);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
				if (cursor != null) {
					cursor.close();
				}
	        }

			if (app.imageObserver != null) {
				try {
					app.getContentResolver()
							.registerContentObserver(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
									app.imageObserver);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}	
	}

}
