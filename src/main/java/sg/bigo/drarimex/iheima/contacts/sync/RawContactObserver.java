package sg.bigo.drarimex.iheima.contacts.sync;

import android.os.Handler;

/**
 * Watches the phone book's raw contacts (the rows a merge or split moves between contacts) and
 * tells the contact pool as ContactObserver does.
 */
class RawContactObserver extends ContactObserver {
    /**
     * Behaves exactly as ContactObserver does; only the type differs.
     */
    RawContactObserver(ContactPool owner, Handler handler) {
        super(owner, handler);
    }
}
