package sg.bigo.sdk.network.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;

import sg.bigo.svcapi.LinkdConnStatListener;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * The one receiver of the device's connectivity changes: it tells its network listeners whether
 * the network is available after each change, and its linkd listeners of the linkd connection
 * state that the linkd client posts here. The add methods under several names are the forms the
 * screens call.
 */
public final class NetworkReceiver extends BroadcastReceiver {
    private static final NetworkReceiver INSTANCE = new NetworkReceiver();

    private final ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();
    private final ArrayList<LinkdConnStatListener> linkdListeners = new ArrayList<LinkdConnStatListener>();
    private Context context;
    private boolean available;
    private int linkdState;

    private NetworkReceiver() {
    }

    public static NetworkReceiver getInstance() {
        return INSTANCE;
    }

    /** Registers for connectivity changes once, with the application context. */
    public synchronized void init(Context ctx) {
        // Later calls are ignored, whatever context they pass.
        if (this.context != null) {
            return;
        }
        // The application context is kept, so the registration does not hold on to an activity.
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Read once here, so isNetworkAvailable() is right before the first broadcast arrives.
        this.available = DeviceInfoUtils.isNetworkAvailable(this.context);
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        boolean now = DeviceInfoUtils.isNetworkAvailable(ctx);
        // The stored value is updated before the listeners run, so a listener that calls
        // isNetworkAvailable() sees the new state.
        synchronized (this) {
            available = now;
        }
        ArrayList<NetworkStateListener> copy;
        // The listeners run outside both locks, on a copy, so a listener may remove itself or add
        // another while being told.
        synchronized (listeners) {
            copy = new ArrayList<NetworkStateListener>(listeners);
        }
        for (NetworkStateListener l : copy) {
            l.onNetworkStateChanged(now);
        }
    }

    public synchronized boolean isNetworkAvailable() {
        return available;
    }

    public void addListener(NetworkStateListener listener) {
        synchronized (listeners) {
            // A listener added twice, under any of the add names, is still told only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void addNetworkStateListener(NetworkStateListener listener) {
        addListener(listener);
    }

    public void addNetworkListener(NetworkStateListener listener) {
        addListener(listener);
    }

    public void removeListener(NetworkStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void addLinkdConnStatListener(LinkdConnStatListener listener) {
        synchronized (linkdListeners) {
            if (!linkdListeners.contains(listener)) {
                linkdListeners.add(listener);
            }
        }
    }

    public void removeLinkdConnStatListener(LinkdConnStatListener listener) {
        synchronized (linkdListeners) {
            linkdListeners.remove(listener);
        }
    }

    /** The linkd connection state (0, 1, 2) as it was last posted. */
    public synchronized int getLinkdState() {
        return linkdState;
    }

    /** Posts the linkd connection state to the linkd listeners. */
    public void notifyLinkdConnStat(int state) {
        synchronized (this) {
            // Stored before the listeners are told, so a listener calling getLinkdState() sees the
            // new state.
            linkdState = state;
        }
        ArrayList<LinkdConnStatListener> copy;
        synchronized (linkdListeners) {
            copy = new ArrayList<LinkdConnStatListener>(linkdListeners);
        }
        for (LinkdConnStatListener l : copy) {
            l.onLinkdConnStat(state);
        }
    }
}
