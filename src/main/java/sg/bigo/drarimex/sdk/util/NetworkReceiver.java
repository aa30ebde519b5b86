/*
 * Watches connectivity broadcasts through one shared receiver and tells registered listeners when
 * the connected state or network type changes. register records a baseline and subscribes.
 * onReceive compares each broadcast with that baseline and informs YYService on every change. It
 * notifies listeners at once when disconnected or when the network is already stable, and
 * otherwise schedules StableCheckTask 500 ms later. Listeners are held through weak references,
 * and each callback is posted as a ListenerNotifyTask on a main-looper handler.
 */
package sg.bigo.drarimex.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.sdk.service.YYService;

public class NetworkReceiver extends BroadcastReceiver {
    private static NetworkReceiver instance;
    private Context context;
    boolean lastConnected;
    private int lastNetType;
    private final Runnable stableCheckTask = new StableCheckTask(this);
    private final List<WeakReference<NetworkStateListener>> listeners = new ArrayList();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NetworkStateListener {
        void onNetworkStateChanged(boolean connected);
    }

    private NetworkReceiver() {
    }

    public static NetworkReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkReceiver();
        }
        return instance;
    }

    /**
     * Must run before any broadcast is handled, because onReceive uses the stored context. Reading
     * the current state here sets the baseline, so a later broadcast that matches it changes
     * nothing.
     */
    public void register(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, filter);
        this.lastConnected = NetworkUtil.isNetworkConnected(this.context);
        this.lastNetType = NetworkUtil.getNetworkType(this.context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts true, so an exception while reading the intent leaves the state treated as
        // connected.
        boolean connected = true;
        try {
            // When the noConnectivity extra is present it decides the state; otherwise the current
            // state is queried.
            if (intent.hasExtra("noConnectivity")) {
                connected = !intent.getBooleanExtra("noConnectivity", false);
            } else {
                connected = NetworkUtil.isNetworkConnected(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int netType = NetworkUtil.getNetworkType(this.context);
        // Either difference counts, so a change of network type while staying connected still
        // triggers the handling below.
        if (this.lastConnected != connected || this.lastNetType != netType) {
            this.lastConnected = connected;
            this.lastNetType = netType;
            YYLog.i("lorlator-svc-xhalo", "network change, has connectivity ->" + connected);
            YYService.onNetworkChanged(this.context.getApplicationContext());
            // Cancels a stable check left pending by an earlier change, so only the check for the
            // latest change runs.
            this.handler.removeCallbacks(this.stableCheckTask);
            if (connected) {
                if (NetworkUtil.isNetworkStable(this.context)) {
                    notifyListeners(this.lastConnected);
                    return;
                }
                YYLog.i("lorlator-svc-xhalo", "network is not stabled yet");
                this.handler.postDelayed(this.stableCheckTask, 500);
                return;
            }
            // Loss of connectivity is reported immediately, without the stability wait.
            notifyListeners(this.lastConnected);
        }
    }

    /**
     * Returns early when an equal listener is already held, so each listener appears at most once
     * in the list.
     */
    public void addListener(NetworkStateListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    if (listener.equals(((WeakReference) iterator.next()).get())) {
                        return;
                    }
                }
                this.listeners.add(new WeakReference(listener));
            }
        }
    }

    public void removeListener(NetworkStateListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<NetworkStateListener> weakListener = (WeakReference) iterator.next();
                    if (listener.equals(weakListener.get())) {
                        // Removes only the first match, which is enough because addListener never
                        // stores duplicates.
                        weakListener.clear();
                        iterator.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Callbacks are posted rather than called directly, so they run later on the main looper,
     * outside the list lock. Entries whose listener has been garbage-collected are dropped here.
     */
    void notifyListeners(boolean connected) {
        synchronized (this.listeners) {
            Iterator<WeakReference<NetworkStateListener>> i = this.listeners.iterator();
            while (i.hasNext()) {
                NetworkStateListener listener = (NetworkStateListener) ((WeakReference) i.next()).get();
                if (listener != null) {
                    this.handler.post(new ListenerNotifyTask(this, listener, connected));
                } else {
                    i.remove();
                }
            }
        }
    }
}
