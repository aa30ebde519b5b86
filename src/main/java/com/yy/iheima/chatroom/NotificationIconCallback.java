/*
 * Volley image listener for the room call notification. When the icon bitmap arrives, it rebuilds
 * the notification with the bitmap as the large icon and reposts it under NOTIFY_ID, but only
 * while the activity's active flag is set.
 */
package com.yy.iheima.chatroom;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class NotificationIconCallback implements ImageLoader.ImageListener {
	final ChatRoomActivity activity;

	NotificationIconCallback(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
		Bitmap loadImage = response.getBitmap();
		// Volley's ImageLoader can call onResponse right away with a null bitmap when the image is
		// not cached. This check skips that call and acts on the later one carrying the loaded
		// bitmap.
		if (loadImage != null) {
			NotificationCompat.Builder builder = this.activity.buildCallNotification();
			builder.setLargeIcon(loadImage);
			if (this.activity.active) {
				this.activity.postNotification(ChatRoomActivity.NOTIFY_ID, builder.build());
			}
		}
	}

	/**
	 * A failed load leaves the notification as it was.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
