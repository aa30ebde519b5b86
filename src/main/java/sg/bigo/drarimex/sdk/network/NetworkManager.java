package sg.bigo.drarimex.sdk.network;

/**
 * The link as the alert reporter sees it: whether it may send now, whether it is up, and the
 * signed-in uid it sends for.
 */
public interface NetworkManager {

    /** Connected and signed in, so that reports can go out. */
    boolean isReady();

    /**
     * The link is up. Unlike isReady, this does not require sign-in.
     */
    boolean isConnected();

    int getUid();
}
