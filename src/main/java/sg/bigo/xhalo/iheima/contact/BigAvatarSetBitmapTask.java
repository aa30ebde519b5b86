/*
 * Runnable posted by BigAvatarResponseListener. It checks the listener's shared flag again when it
 * runs, so a bitmap queued before another image was shown is not set over it.
 */
package sg.bigo.xhalo.iheima.contact;

import android.graphics.Bitmap;

class BigAvatarSetBitmapTask implements Runnable {
	final BigAvatarResponseListener listener;
	final Bitmap bitmap;

	BigAvatarSetBitmapTask(BigAvatarResponseListener listener, Bitmap bitmap){
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (!listener.loaded.get()) {
			listener.activity.setAvatarBitmap(bitmap);
		}
	}
}
