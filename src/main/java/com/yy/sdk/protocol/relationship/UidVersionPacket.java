/*
 * Encodes uid, seqId and version as three ints, 12 bytes in all. It is send-only.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class UidVersionPacket implements ProtocolMessage {
    public int uid;
    public int version;
    public int seqId;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is uid, seqId, version, not the field declaration order. Changing it
        // shifts what the receiver reads as seqId and version.
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "uid:" + this.uid + ", seqid:" + this.seqId + ", version:" + this.version;
    }
}
