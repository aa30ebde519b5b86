/*
 * Marks the owning PhoneBookCache dirty and schedules its debounced reload whenever the observed
 * content changes, including changes this process notifies itself.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class SubPhonebookObserver extends ContentObserver {

	SubPhonebookObserver(PhoneBookCache cache, Handler handler) {
		super(handler);
		this.owner = cache;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		LevelLogUtil.info("PhoneBookUtil", "PhoneBookUtils SubPhonebookObserver onChange");
		owner.dirty = true;
		owner.scheduleReload();
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// Forwards to the one-argument form, so both callback variants behave the same.
		onChange(selfChange);
	}

	final PhoneBookCache owner;
}
