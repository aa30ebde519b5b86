package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * Gets the logout answer (uri 5143): the connection is closed without reconnect and the logout
 * callback told of success.
 */
class PushPacketHandler implements PacketListener {
    private final LinkdManager manager;

    PushPacketHandler(LinkdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // Any other uri is ignored; neither withHeader nor the payload is read.
        if (uri == 5143) {
            manager.onLogoutAnswered();
        }
    }
}
