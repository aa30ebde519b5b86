package sg.bigo.svcapi;

/**
 * Keeps the linkd connection alive in the background, in place of the connection's own pings.
 */
public interface LinkdHandle {

    void startKeepAlive();

    void stopKeepAlive();

    /** Told when an established TCP connection fails. */
    void onTcpError();
}
