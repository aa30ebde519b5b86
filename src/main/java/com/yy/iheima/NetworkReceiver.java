/*
 * Receives connectivity-change broadcasts, passes a connected/disconnected flag to registered
 * listeners, and then forwards the change to ConnectionNotifier and YYService. Listeners sit in a
 * static list of weak references, so registering one does not keep it reachable; add, remove and
 * dispatch all lock on that list. A static flag holds the last dispatched state, so listeners are
 * only notified when the state flips, and each callback is posted through a static Handler rather
 * than called inline. Once clearListeners has run the list is null, and adding, removing and
 * dispatching then do nothing.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.yy.iheima.outlets.ConnectionNotifier;
import com.yy.iheima.util.AppLog;
import com.yy.sdk.service.YYService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "yymeet-biz";

    /**
     * A listener can be collected without being removed. Its entry stays in the list with an empty
     * reference and is skipped during dispatch.
     */
    private static List<WeakReference<ConnectivityListener>> listeners = new ArrayList<WeakReference<ConnectivityListener>>();
    /**
     * Starts false, so a first broadcast that reports no connectivity notifies no listener.
     */
    private static boolean connected = false;
    /**
     * Handler() binds to the looper of the thread that initialises this class, and every listener
     * callback runs there.
     */
    private static Handler handler = new Handler();

    public static void addListener(ConnectivityListener l) {
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            if (l != null && listeners != null) {
                for (WeakReference<ConnectivityListener> ref : listeners) {
                    // Matching uses equals on the live referent, so a listener already registered
                    // is not added twice. Cleared references never match.
                    if (l.equals(ref.get())) {
                        return;
                    }
                }
                WeakReference<ConnectivityListener> listenerRef = new WeakReference<ConnectivityListener>(l);
                listeners.add(listenerRef);
            }
        }
    }

    public static void clearListeners() {
        if (listeners != null) {
            for (WeakReference<ConnectivityListener> ref : listeners) {
                ref.clear();
            }
            listeners.clear();
            listeners = null;
        }
    }

    public static void removeListener(ConnectivityListener l) {
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            if (l != null && listeners != null) {
                Iterator<WeakReference<ConnectivityListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    WeakReference<ConnectivityListener> ref = it.next();
                    ConnectivityListener listener = ref.get();
                    if (l.equals(listener)) {
                        ref.clear();
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Example: the stored state is false and a broadcast reports connectivity, so true is stored
     * and one task is posted for each live listener. A second broadcast that also reports
     * connectivity returns at the equality check.
     */
    private static void dispatchConnectivity(boolean connected) {
        if (listeners != null) {
            if (NetworkReceiver.connected == connected) {
                return;
            }
            NetworkReceiver.connected = connected;
            synchronized (listeners) {
                for (WeakReference<ConnectivityListener> ref : listeners) {
                    ConnectivityListener listener = ref.get();
                    if (listener != null) {
                        handler.post(new ConnectivityNotifyTask(listener, connected));
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to false, so an intent without it counts as connected.
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        AppLog.info(TAG, "network change, has connectivity ->" + !noConnectivity);

        boolean hasConnectivity = !noConnectivity;
        // Listeners are handled before the notifier and the service are told, but their callbacks
        // only run later on the handler.
        dispatchConnectivity(hasConnectivity);
        ConnectionNotifier.notifyNetworkChanged(context);
        YYService.onNetworkChanged(context.getApplicationContext());
    }

    public static interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

}
