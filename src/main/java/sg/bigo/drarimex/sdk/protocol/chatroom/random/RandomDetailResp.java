/*
 * Decodes a response carrying a fixed header of ints, a short and a long, then a string and an
 * Integer-to-String map that is filled into extras. Only unmarshall works, because size and
 * marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomDetailResp implements Marshallable {
    public int seqNo, roomId, count;
    public long timestamp;
    public short flags;
    public String text;
    /**
     * Created up front because unmarshall hands this map to ProtoUtil.unmarshallMap to fill
     * instead of assigning a new one.
     */
    public HashMap<Integer, String> extras = new HashMap<Integer, String>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        // The fixed part is 4 + 4 + 2 + 8 + 4 = 22 bytes, and here flags comes before timestamp; a
        // BufferUnderflowException from these reads or from the ProtoUtil calls is rethrown as
        // InvalidProtocolData.
        try {
            this.seqNo = payload.getInt();
            this.roomId = payload.getInt();
            this.flags = payload.getShort();
            this.timestamp = payload.getLong();
            this.count = payload.getInt();
            this.text = ProtoUtil.unmarshallString(payload);
            ProtoUtil.unmarshallMap(payload, this.extras, Integer.class,
                    String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
