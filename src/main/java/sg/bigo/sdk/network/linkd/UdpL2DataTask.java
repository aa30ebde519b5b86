package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * A packet from the backup UDP channel: to its handler, or to the manager's dispatch (channel 5).
 */
class UdpL2DataTask implements Runnable {
    private final LinkdConn.UdpL2Callback callback;
    private final PacketListener handler;
    private final int uri;
    private final ByteBuffer data;

    UdpL2DataTask(LinkdConn.UdpL2Callback callback, PacketListener handler, int uri, ByteBuffer data) {
        this.callback = callback;
        this.handler = handler;
        this.uri = uri;
        this.data = data;
    }

    @Override
    public void run() {
        // Channel 5 tags the backup UDP channel, apart from TCP's 3 and UDP's 4.
        DataDispatch.dispatch(callback.conn(), handler, uri, data, 5);
    }
}
