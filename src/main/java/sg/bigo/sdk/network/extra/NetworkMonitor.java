package sg.bigo.sdk.network.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Watches the screen going on and off, which decides the linkd sleep mode, and tells its
 * listeners. stop() ends the watching.
 */
public class NetworkMonitor extends BroadcastReceiver {

    /**
     * Told when the screen goes on or off.
     */
    public interface ScreenListener {
        void onScreenChanged(boolean screenOn);
    }

    private final Context context;
    private final ArrayList<ScreenListener> listeners = new ArrayList<ScreenListener>();
    private boolean registered;
    /**
     * Starts as on; any broadcast other than ACTION_SCREEN_OFF counts as the screen going on.
     */
    private volatile boolean screenOn = true;

    public NetworkMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The watching starts here; stop() must be called to end it.
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void addListener(ScreenListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        boolean on = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        screenOn = on;
        ArrayList<ScreenListener> copy;
        synchronized (listeners) {
            // The listeners run outside the lock, on a copy, so they may add listeners while being
            // told.
            copy = new ArrayList<ScreenListener>(listeners);
        }
        for (ScreenListener l : copy) {
            l.onScreenChanged(on);
        }
    }

    public synchronized void stop() {
        // Unregistering a receiver twice throws, so a second stop() does nothing.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
