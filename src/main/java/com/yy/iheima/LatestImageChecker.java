/*
 * Compares the newest external image id with the stored baseline, reports a newer image to
 * MyApplication, then moves the baseline; it runs only on API 11 and later.
 */
package com.yy.iheima;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

class LatestImageChecker implements Runnable{
	final MyApplication app;
	
	LatestImageChecker(MyApplication a){
		app = a;
	}
	
	@Override
	public void run() {
		// getting latest image
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Cursor cursor = null;
			int latestId = app.latestImageId;
			try {
				cursor = MediaStore.Images.Media.query(app.getContentResolver(),
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Images.Media._ID
						}, null, MediaStore.Images.Media._ID + " DESC");
				if (cursor.moveToFirst()) {
					latestId = cursor.getInt(0);
				}
		     } catch (Exception e) {
		            e.printStackTrace();
		     } finally {
					if (cursor != null) {
						cursor.close();
					}
		     }  
			// Example: a baseline of 120 and a newest id of 125 call onNewImage with the URI
			// ending in /125 and stamp latestImageTime.
			if (latestId > app.latestImageId) {
				app.onNewImage(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + latestId));
				app.latestImageTime = System.currentTimeMillis();
			}
			// The id is stored even when it is lower, so deletions lower the baseline; if the
			// query fails, latestId keeps the old value and nothing changes.
			app.latestImageId = latestId;
		}
	}

}
