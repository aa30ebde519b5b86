package sg.bigo.sdk.network.channel;

import java.nio.ByteBuffer;

/**
 * Told, on the channel's own thread, when the channel is up (its key exchanged), when it failed,
 * and of each whole packet it received, decrypted.
 */
public interface ChannelListener {

    /**
     * Called once per channel, before any onData.
     */
    void onConnected();

    void onError();

    void onData(ByteBuffer packet);
}
