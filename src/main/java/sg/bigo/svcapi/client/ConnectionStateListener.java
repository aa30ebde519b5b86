package sg.bigo.svcapi.client;

/**
 * Told when the connection state changes (0 disconnected, 1 connecting, 2 connected), and of
 * raw connection events with the address they concern.
 */
public interface ConnectionStateListener {

    void onConnectionStateChanged(int state);

    /**
     * ipAddr is the raw address bytes the event concerns, not a string.
     */
    void onEvent(int event, byte[] ipAddr);
}
