package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Counts a received packet as the answer to a request, for the connection statistics.
 */
class ResponseDispatchTask implements Runnable {
    private final LinkdManager manager;
    private final ByteBuffer packet;

    ResponseDispatchTask(LinkdManager manager, ByteBuffer packet) {
        this.manager = manager;
        this.packet = packet;
    }

    @Override
    public void run() {
        // Only the uri counts for the statistics; the packet's body and size are not used.
        manager.onResponseReceived(ProtoMarshaller.peekUri(packet));
    }
}
