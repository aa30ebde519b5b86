/*
 * Volley image listener for the big avatar. Once the shared flag says an image is already shown,
 * it only logs and returns; otherwise a non-null bitmap is set on the activity. Errors are
 * ignored.
 */
package sg.bigo.xhalo.iheima.contact;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class BigAvatarResponseListener implements ImageLoader.ImageListener {

	final ShowBigAvatarActivity activity;
	final AtomicBoolean loaded;

	BigAvatarResponseListener(
			ShowBigAvatarActivity activity, AtomicBoolean loaded) {
		this.activity = activity;
		this.loaded = loaded;
	}

	@Override

	public void onResponse(ImageLoader.ImageContainer imageContainer,
			boolean isImmediate) {
		if (loaded.get()) {
			LevelLogUtil.verbose("xhalo-biz",
					"big avatar url already shows");
			return;
		}
		final Bitmap bitmap = imageContainer.getBitmap();
		// The immediate callback carries a null bitmap when the image is not cached; it is
		// skipped, and the bitmap comes in a later call.
		if (bitmap != null) {
			// Volley delivers immediate responses during the get call itself. They are therefore
			// posted to the avatar view and applied on a later pass of the UI thread.
			if (isImmediate) {
				activity.avatarView
						.post(new BigAvatarSetBitmapTask(this, bitmap));
			} else {
				activity
						.setAvatarBitmap(bitmap);
			}
		}
	}

	@Override

	public void onErrorResponse(VolleyError e) {
	}
}
