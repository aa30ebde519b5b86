/*
 * Decodes a 25-byte response holding uid, seqId, two longs and a flag byte. The type is
 * receive-only, so size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PostQueryRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte flag;
    public long firstId;
    public long secondId;

    public PostQueryRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.uid = buffer.getInt();
            this.seqId = buffer.getInt();
            // The wire order differs from the declaration order: the flag byte comes after both
            // longs. Reading it earlier would shift every later field.
            this.firstId = buffer.getLong();
            this.secondId = buffer.getLong();
            this.flag = buffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
