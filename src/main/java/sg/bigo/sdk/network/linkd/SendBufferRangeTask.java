package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

/**
 * Sends a packet with a priority on a chosen channel: 0 TCP, 1 UDP, 2 the backup UDP channel.
 */
class SendBufferRangeTask implements Runnable {
    private final LinkdManager manager;
    private final ByteBuffer data;
    private final int priority;
    /**
     * 0 TCP, 1 UDP, 2 backup UDP; the other send tasks pass -1, naming no channel.
     */
    private final int channel;

    SendBufferRangeTask(LinkdManager manager, ByteBuffer data, int priority, int channel) {
        this.manager = manager;
        this.data = data;
        this.priority = priority;
        this.channel = channel;
    }

    @Override
    public void run() {
        manager.sendNow(data, priority, channel);
    }
}
