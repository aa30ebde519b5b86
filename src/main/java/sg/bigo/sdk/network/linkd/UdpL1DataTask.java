package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * A packet from the UDP channel: to its handler, or to the manager's dispatch (channel 4).
 */
class UdpL1DataTask implements Runnable {
    private final LinkdConn.UdpL1Callback callback;
    private final PacketListener handler;
    private final int uri;
    private final ByteBuffer data;

    UdpL1DataTask(LinkdConn.UdpL1Callback callback, PacketListener handler, int uri, ByteBuffer data) {
        this.callback = callback;
        this.handler = handler;
        this.uri = uri;
        this.data = data;
    }

    @Override
    public void run() {
        // Channel 4 tags the UDP channel in the dispatch, apart from TCP's 3 and the backup's 5.
        DataDispatch.dispatch(callback.conn(), handler, uri, data, 4);
    }
}
