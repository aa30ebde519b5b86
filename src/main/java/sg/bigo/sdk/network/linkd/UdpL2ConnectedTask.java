package sg.bigo.sdk.network.linkd;

/**
 * The backup UDP channel is up: the client logs in on it.
 */
class UdpL2ConnectedTask implements Runnable {
    private final LinkdConn.UdpL2Callback callback;

    UdpL2ConnectedTask(LinkdConn.UdpL2Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The login on this channel is the whole reaction; no state changes here.
        callback.conn().sendL2Info();
    }
}
