package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * A packet from the TCP channel: the connection's own login and ping answers go to their
 * handler, everything else to the manager's dispatch (channel 3).
 */
class TcpDataTask implements Runnable {
    private final LinkdConn.TcpCallback callback;
    private final PacketListener handler;
    private final int uri;
    private final ByteBuffer data;

    TcpDataTask(LinkdConn.TcpCallback callback, PacketListener handler, int uri, ByteBuffer data) {
        this.callback = callback;
        this.handler = handler;
        this.uri = uri;
        this.data = data;
    }

    @Override
    public void run() {
        // Channel 3 tags TCP packets in the dispatch; UDP uses 4 and the backup UDP 5, so these
        // numbers must stay distinct.
        DataDispatch.dispatch(callback.conn(), handler, uri, data, 3);
    }
}
