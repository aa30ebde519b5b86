package sg.bigo.drarimex.sdk.protocol;

import java.nio.ByteBuffer;

/**
 * Sends a framed packet (as ProtoHelper builds it) over the service connection, expecting no
 * answer.
 */
public interface ProtocolSender {
    void send(ByteBuffer packet);
}
