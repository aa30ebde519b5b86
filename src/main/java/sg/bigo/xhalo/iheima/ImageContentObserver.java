package sg.bigo.xhalo.iheima;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Observes the external images and runs one check for the newest of them 200 ms after the last
 * of a burst of changes.
 */
class ImageContentObserver extends ContentObserver {
    /**
     * The registrar's owner holds the query that this observer debounces.
     */
    final ImageObserverRegistrar registrar;

    ImageContentObserver(ImageObserverRegistrar registrar, Handler handler) {
        super(handler);
        this.registrar = registrar;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Removing the pending query before posting again collapses a burst of changes into a
        // single query, run 200 ms after the last one.
        ThreadHandlers.getWorkHandler().removeCallbacks(registrar.owner.latestImageQuery);
        ThreadHandlers.getWorkHandler().postDelayed(registrar.owner.latestImageQuery, 200L);
    }
}
