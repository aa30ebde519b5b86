package com.garvato.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvato.core.AbstractBaseCore;

/**
 * The connectivity core: reads the network state from ConnectivityManager and, on each
 * connectivity broadcast that changes it, tells the clients the old and new state.
 */
public class ConnectivityCoreImpl extends AbstractBaseCore implements IConnectivityCore {
    private ConnectivityState state;

    public ConnectivityCoreImpl() {
        Context context = getContext();
        // Read before the receiver is registered, so the first broadcast is compared with the real
        // state.
        state = readState(context);
        if (context != null) {
            // A broadcast that repeats the current state, such as the one at registration, is
            // dropped by update.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    update(readState(c));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public synchronized ConnectivityState getConnectivityState() {
        return state;
    }

    void update(ConnectivityState newState) {
        ConnectivityState old;
        synchronized (this) {
            // Same state gives no notice, so clients hear only real changes.
            if (newState == state) {
                return;
            }
            old = state;
            state = newState;
        }
        // Notified outside the lock, so a client can call getConnectivityState without waiting on
        // it.
        notifyClients(IConnectivityClient.class, "onConnectivityChange", old, newState);
    }

    static ConnectivityState readState(Context context) {
        // No context counts as no network.
        if (context == null) {
            return ConnectivityState.NetworkUnavailable;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectivityState.NetworkUnavailable;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectivityState.ConnectedViaWifi;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectivityState.ConnectedViaMobile;
            // Any other connected type, such as ethernet, is reported as other.
            default:
                return ConnectivityState.ConnectedViaOther;
        }
    }
}
