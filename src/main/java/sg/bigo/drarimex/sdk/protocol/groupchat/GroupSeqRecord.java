/*
 * Fixed 12-byte record of a long gid and an int seqId, written and read in the same order so one
 * instance round-trips through marshall and unmarshall.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupSeqRecord implements Marshallable {

    public long gid;

    public int seqId;

    @Override
    public int size() {
        // An 8-byte gid plus a 4-byte seqId.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putLong(gid);
        buffer.putInt(seqId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            gid = buffer.getLong();
            seqId = buffer.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 12 bytes ends in InvalidProtocolData; if only the gid fit, gid has
            // already been overwritten.
            throw new InvalidProtocolData(e);
        }
    }
}
