package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Fixed 12 bytes. The type int comes before the timestamp long, and marshall and unmarshall must
 * keep that order.
 */
public class GroupTypedValue implements Marshallable {

    public int type;
    public long timestamp;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(type);
        buf.putLong(timestamp);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            type = buf.getInt();
            timestamp = buf.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
