/*
 * Encodes a pair of longs, firstId then secondId, into a fixed 16 bytes. It is send-only, so
 * unmarshall throws.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GroupKeyPair implements ProtocolMessage {
    public long firstId = 0;
    public long secondId = 0;

    public int size() {
        return 16;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.firstId);
        out.putLong(this.secondId);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
