package sg.bigo.xhalo.external;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Holds a screen that another app asked the module to open before the user was signed in; the
 * splash opens it, instead of the main screen, once the session is ready.
 */
public class ExternalLauncher {
    private static final ExternalLauncher instance = new ExternalLauncher();

    private Intent pendingRequest;

    private ExternalLauncher() {
    }

    public static ExternalLauncher getInstance() {
        return instance;
    }

    public synchronized void setPendingRequest(Intent request) {
        // A later request replaces an earlier one that was not opened yet; null clears it.
        pendingRequest = request;
    }

    public synchronized Intent getPendingRequest() {
        return pendingRequest;
    }

    /** Opens the pending screen from the given one and forgets it. */
    public void handlePending(Activity from) {
        Intent request;
        // The request is taken and cleared under the lock, so two screens calling at once cannot
        // both open it. startActivity runs outside the lock.
        synchronized (this) {
            request = pendingRequest;
            pendingRequest = null;
        }
        if (request != null) {
            LevelLogUtil.info("xhalo-external", "open pending request:" + request);
            from.startActivity(request);
        }
    }
}
