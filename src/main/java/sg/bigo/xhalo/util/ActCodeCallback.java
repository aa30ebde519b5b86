package sg.bigo.xhalo.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the settings page that the share-to-gain state (its first-click flags) changed, so the
 * page redraws its tip. One listener at a time; it hears the change on the main thread.
 */
public class ActCodeCallback {

    /** The page that shows the share-to-gain tip. */
    public interface BusinessCardCreator {
        void onDataChanged();
    }

    private static ActCodeCallback instance;

    /**
     * Volatile: it may be set from any thread and is read on the main thread when the post runs.
     */
    public volatile BusinessCardCreator listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActCodeCallback() {
    }

    /**
     * Synchronized so every thread gets the same instance.
     */
    public static synchronized ActCodeCallback getInstance() {
        if (instance == null) {
            instance = new ActCodeCallback();
        }
        return instance;
    }

    /** Posts the change to the current listener, if any. */
    public void notifyDataChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once when the post runs, so the listener set at that moment hears the
                // change. With none, the change is dropped.
                BusinessCardCreator l = listener;
                if (l != null) {
                    l.onDataChanged();
                }
            }
        });
    }
}
