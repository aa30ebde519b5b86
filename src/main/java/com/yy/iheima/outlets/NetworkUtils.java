package com.yy.iheima.outlets;

/** Whether the device has a network, as the community screens ask it. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * This is the device network only, not the link to the server.
     */
    public static boolean isNetworkAvailable() {
        return NetworkState.isNetworkAvailable();
    }
}
