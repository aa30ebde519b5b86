/*
 * Decodes an acknowledgement made of three 32-bit integers read in sequence from a ByteBuffer. The
 * type is receive-only, so size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class AckRes implements ProtocolMessage {
    public int seqId;
    public int myUid;
    public int res;

    public AckRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads seqId, myUid and res in that fixed order, 12 bytes in all. A shorter buffer is
     * rethrown as InvalidProtocolData, possibly after the earlier fields were already assigned.
     */
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.seqId = buffer.getInt();
            this.myUid = buffer.getInt();
            this.res = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Masking with 0xFFFFFFFF prints the ints as unsigned, so a seqId of -1 shows as
        // 4294967295.
        builder.append(" seqId:").append(4294967295L & (long)this.seqId);
        builder.append(" myUid:").append(4294967295L & (long)this.myUid);
        builder.append(" res:").append(this.res);
        return builder.toString();
    }
}
