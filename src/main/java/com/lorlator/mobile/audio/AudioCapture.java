package com.lorlator.mobile.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lorlator.mobile.audio.listener.ReGetMsAddrListener;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.NetworkUtils;

/**
 * Watches the device's network while media runs: when the connection changes, the local address
 * is looked up again and the listener is asked to fetch the media servers again, since the old
 * ones may not be reachable from the new network.
 */
public class AudioCapture {

    private final Context context;
    private ReGetMsAddrListener listener;
    /**
     * Guarded by the instance lock, so start and stop never register or unregister twice.
     */
    private boolean registered = false;

    /**
     * One receiver instance for the object's life, since unregisterReceiver must get the very
     * object that was registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The sticky broadcast delivered at registration describes the network media
            // started on, which needs nothing.
            if (isInitialStickyBroadcast()) {
                return;
            }
            Logger2.info("yy-media", "[audio-capture]network changed, reget media servers");
            // Reset before the listener runs, so the refetch starts from the new network's
            // address.
            NetworkUtils.reset();
            // Read once, so a listener cleared in between cannot turn into a call on null.
            ReGetMsAddrListener l = listener;
            if (l != null) {
                l.onReGetMsAddr();
            }
        }
    };

    public AudioCapture(Context context) {
        this.context = context;
    }

    public void setReGetMsAddrListener(ReGetMsAddrListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (registered) {
            return;
        }
        try {
            this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Set only once registering has worked, so a failed start can be retried.
            registered = true;
        } catch (Exception e) {
            Logger2.warn("yy-media", "[audio-capture]register network receiver failed", e);
        }
    }

    public synchronized void stop() {
        if (!registered) {
            return;
        }
        try {
            this.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger2.warn("yy-media", "[audio-capture]unregister network receiver failed", e);
        }
        // Cleared even when unregistering threw, so the next start registers again.
        registered = false;
    }
}
