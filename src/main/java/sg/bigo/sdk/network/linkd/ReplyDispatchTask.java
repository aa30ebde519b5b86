package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Records a packet received on the reply path with its size.
 */
class ReplyDispatchTask implements Runnable {
    private final LinkdManager manager;
    private final ByteBuffer packet;

    ReplyDispatchTask(LinkdManager manager, ByteBuffer packet) {
        this.manager = manager;
        this.packet = packet;
    }

    @Override
    public void run() {
        // Without a sender nothing is recorded for this packet.
        if (manager.sender != null) {
            // limit() is taken as the packet size, so the buffer must still span the whole packet.
            manager.sender.onPacketReceived(ProtoMarshaller.peekUri(packet), packet.limit());
        }
    }
}
