package com.yy.iheima;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.ThreadUtil;

/**
 * Observes external images and schedules a debounced check for the latest one.
 */
class MediaImageObserver extends ContentObserver{
	final ImageObserverRegistrar registrar;
	MediaImageObserver(ImageObserverRegistrar r, Handler handler) {
		super(handler);
		this.registrar = r;
	}

	// both overloads are overridden, the Uri variant exists from api 16
	@Override
	public void onChange(boolean selfChange) {

		// Routes the older overload into the Uri one so both share the same debounce.
		this.onChange(selfChange, null);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// Removing before posting collapses bursts of changes into one check 200 ms after the last
		// change.
		ThreadUtil.workerHandler().removeCallbacks(registrar.app.checkLatestImageTask);
		ThreadUtil.workerHandler()
				.postDelayed(
						registrar.app.checkLatestImageTask, 200L);
	}
}
