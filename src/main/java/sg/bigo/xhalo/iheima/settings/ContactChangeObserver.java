package sg.bigo.xhalo.iheima.settings;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads the blacklist when the contact table changes. */
final class ContactChangeObserver extends ContentObserver {

    private final BlacklistActivity activity;

    ContactChangeObserver(BlacklistActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // No reload is done once the screen is closing. onChange runs on the handler given to the
        // constructor.
        if (!activity.isFinishedOrFinishing()) {
            activity.loadContacts();
        }
    }
}
