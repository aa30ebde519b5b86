package com.yy.iheima.outlets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.iheima.MyApplication;
import com.yy.sdk.service.LinkdConnStatListener;

/**
 * The network as the screens ask for it: whether the device has a network (available), whether
 * the app's long connection to the server is up (connected), and who hears that connection.
 */
public final class NetworkState {

    private NetworkState() {
    }

    /** The device has a connected network. */
    public static boolean isAvailable() {
        Context context = MyApplication.getContext();
        // Before the application context exists, this reports no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, and this method then
        // reports false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isAvailable, under the name some callers use.
     */
    public static boolean isNetworkAvailable() {
        return isAvailable();
    }

    /** The app is connected to its server. */
    public static boolean isConnected() {
        // This is the server link, not the device network: the network can be up while the link is
        // down.
        return LinkdHelper.isConnected();
    }

    public static void register(LinkdConnStatListener listener) {
        LinkdHelper.addConnListener(listener);
    }

    public static void unregister(LinkdConnStatListener listener) {
        LinkdHelper.removeConnListener(listener);
    }
}
