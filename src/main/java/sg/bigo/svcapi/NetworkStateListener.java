package sg.bigo.svcapi;

/**
 * Told when the device's network comes up or goes down.
 */
public interface NetworkStateListener {

    /**
     * available is false when the network has gone down.
     */
    void onNetworkStateChanged(boolean available);
}
