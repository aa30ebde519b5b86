package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Fixed 12 bytes. The seqId int comes before the gid long, and marshall and unmarshall must
 * keep that order.
 */
public class GroupTypedValue implements Marshallable {

    public int seqId;
    public long gid;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(gid);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            gid = buf.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
