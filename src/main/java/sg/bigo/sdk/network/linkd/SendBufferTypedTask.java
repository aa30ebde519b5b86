package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

/**
 * Sends a packet with a priority: a high one (above 0) also goes on the UDP channel when it is
 * ready.
 */
class SendBufferTypedTask implements Runnable {
    private final LinkdManager manager;
    private final ByteBuffer data;
    private final int priority;

    SendBufferTypedTask(LinkdManager manager, ByteBuffer data, int priority) {
        this.manager = manager;
        this.data = data;
        this.priority = priority;
    }

    @Override
    public void run() {
        // Channel -1: the priority alone decides whether the packet also goes on UDP.
        manager.sendNow(data, priority, -1);
    }
}
