package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * Where a received packet goes: the connection's handler for its uri, else the manager.
 */
final class DataDispatch {
    private DataDispatch() {
    }

    static void dispatch(LinkdConn conn, PacketListener handler, int uri, ByteBuffer data, int channel) {
        if (handler != null) {
            // Rewound so the handler reads the packet from its start, whatever was read before.
            data.rewind();
            handler.onData(uri, data, true);
        } else {
            conn.connManager.dispatchReceived(data, channel);
        }
    }
}
