package sg.bigo.drarimex.sdk.module.chatroom;

import java.nio.ByteBuffer;

/**
 * Receives the chat-room broadcast packets (the room's own messages relayed by the server).
 */
public interface BroadcastListener {

    /**
     * Called with the uri of each broadcast packet and its payload.
     */
    void onBroadcastData(int uri, ByteBuffer buffer);
}
