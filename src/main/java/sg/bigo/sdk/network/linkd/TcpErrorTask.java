package sg.bigo.sdk.network.linkd;

/**
 * The TCP channel failed: the connection is closed with reason 11 (network error), or 12 when it
 * never came up.
 */
class TcpErrorTask implements Runnable {
    private final LinkdConn.TcpCallback callback;

    TcpErrorTask(LinkdConn.TcpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // connected tells a failure after setup (11) from a channel that never came up (12).
        callback.conn().disconnect(callback.connected ? 11 : 12);
    }
}
