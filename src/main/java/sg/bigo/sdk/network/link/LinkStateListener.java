package sg.bigo.sdk.network.link;

/**
 * Told how an attempt to connect to the LBS servers ended.
 */
public interface LinkStateListener {

    /**
     * true when a connection came up, false when the attempt failed.
     */
    void onConnectResult(boolean connected);
}
