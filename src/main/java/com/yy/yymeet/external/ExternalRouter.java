package com.yy.yymeet.external;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds a request that came from outside the app (a deep link, another app's launch intent) while
 * the user could not be taken there yet, e.g. before login; the start screens route to it once the
 * main screen may open.
 */
public class ExternalRouter {

    private static ExternalRouter instance;

    private Intent pending;

    private ExternalRouter() {
    }

    public static synchronized ExternalRouter getInstance() {
        if (instance == null) {
            instance = new ExternalRouter();
        }
        return instance;
    }

    /** Keeps the screen to open later (replacing an earlier one). */
    public synchronized void setPending(Intent intent) {
        // A copy, so later changes to the caller's intent do not alter the kept one.
        pending = intent == null ? null : new Intent(intent);
    }

    /** The screen waiting to be opened, or null. */
    public synchronized Intent getPending() {
        return pending;
    }

    /**
     * Same as getPending; the intent is not cleared.
     */
    public Intent getCurrent() {
        return getPending();
    }

    /**
     * Same as getPending; the intent is not cleared.
     */
    public Intent getCurrentUser() {
        return getPending();
    }

    /** Opens the waiting screen from the given activity and forgets it. */
    public void dispatch(Activity activity) {
        Intent intent;
        // Taken and cleared under the lock, so two dispatches cannot both start it. The activity
        // is started outside the lock.
        synchronized (this) {
            intent = pending;
            pending = null;
        }
        // With a null activity the intent is still dropped.
        if (intent != null && activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Same as dispatch.
     */
    public void route(Activity activity) {
        dispatch(activity);
    }
}
