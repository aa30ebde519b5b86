package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

/**
 * Sends a packet on the active connection, if there still is one.
 */
class SendBufferTask implements Runnable {
    private final LinkdManager manager;
    private final ByteBuffer data;

    SendBufferTask(LinkdManager manager, ByteBuffer data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        // Priority 0 and channel -1: a plain send with no chosen channel.
        manager.sendNow(data, 0, -1);
    }
}
