package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Hands a received packet, header included, to the listeners of its uri.
 */
class PushDispatchTask implements Runnable {
    private final LinkdManager manager;
    private final ByteBuffer packet;

    PushDispatchTask(LinkdManager manager, ByteBuffer packet) {
        this.manager = manager;
        this.packet = packet;
    }

    @Override
    public void run() {
        ByteBuffer copy = packet.duplicate();
        copy.rewind();
        manager.onData(ProtoMarshaller.peekUri(copy), copy, true);
    }
}
