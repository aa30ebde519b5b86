package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * Receives the packets of the uris it is registered for.
 */
public interface PacketListener {

    /**
     * @param uri the packet's uri
     * @param data the packet, at its start
     * @param withHeader true when data still begins with the packet header, which the listener
     *        then skips (ProtoMarshaller.skipHeader) before reading the body
     */
    void onData(int uri, ByteBuffer data, boolean withHeader);
}
