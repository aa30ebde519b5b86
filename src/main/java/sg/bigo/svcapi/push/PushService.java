package sg.bigo.svcapi.push;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * Where the packets the servers push on the linkd connection can be subscribed to.
 */
public interface PushService {

    void registerHandler(int uri, PacketListener listener);

    void unregisterHandler(int uri, PacketListener listener);

    /** Sends a request on the linkd connection; its answer comes under resUri. */
    void send(ByteBuffer data, int resUri);
}
