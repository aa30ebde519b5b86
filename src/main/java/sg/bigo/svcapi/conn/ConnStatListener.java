package sg.bigo.svcapi.conn;

/**
 * Told when the linkd connection state changes (0 disconnected, 1 connecting, 2 connected) and
 * when the server hands out a new cookie.
 */
public interface ConnStatListener {

    void onConnStatChanged(int state);

    /**
     * cookie is the new cookie of that type, as raw bytes.
     */
    void onCookieChanged(int cookieType, byte[] cookie);
}
