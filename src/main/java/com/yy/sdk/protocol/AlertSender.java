package com.yy.sdk.protocol;

import java.nio.ByteBuffer;

/**
 * Sends a built frame for the alert reporter.
 */
public interface AlertSender {
    /**
     * Takes a frame that is already complete, such as one from ProtocolPacketBuilder.build.
     */
    void send(ByteBuffer frame);
}
