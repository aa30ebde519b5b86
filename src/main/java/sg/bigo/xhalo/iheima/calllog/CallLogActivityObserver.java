/*
 * Watches a content URI and, on each change, restarts the activity's loader so its data is queried
 * again, with the activity serving as the loader callbacks.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class CallLogActivityObserver extends ContentObserver {
    final CallLogActivity activity;

    CallLogActivityObserver(CallLogActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Sends the URI variant to the one-argument form, so both paths restart the same loader.
        onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange) {
        this.activity.getSupportLoaderManager().restartLoader(18975, null, this.activity);
    }
}
