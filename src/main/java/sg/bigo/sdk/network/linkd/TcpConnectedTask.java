package sg.bigo.sdk.network.linkd;

/**
 * The TCP channel is up and its key exchanged: the login begins.
 */
class TcpConnectedTask implements Runnable {
    private final LinkdConn.TcpCallback callback;

    TcpConnectedTask(LinkdConn.TcpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LinkdConn conn = callback.conn();
        // A login that cannot be sent closes the connection as network error 11.
        if (!conn.sendLogin()) {
            conn.disconnect(11);
        }
    }
}
