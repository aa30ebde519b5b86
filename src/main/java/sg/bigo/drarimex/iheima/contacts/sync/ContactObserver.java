package sg.bigo.drarimex.iheima.contacts.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Tells the contact pool that the phone book (or the app's copy of it) changed, including changes
 * this process made itself.
 */
class ContactObserver extends ContentObserver {
    final ContactPool owner;

    ContactObserver(ContactPool owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true makes the pool reload after its own writes to the observed data too, not
        // only after changes from other apps.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        LevelLogUtil.info("ContactPool", "contacts changed, self:" + selfChange);
        owner.onContactsChanged();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The uri is ignored, so every change, whatever its source, takes the single-argument path
        // and triggers the same full reload.
        onChange(selfChange);
    }
}
