/*
 * Decodes seqNo, roomId, timestamp and a short flags, followed by an Integer-to-String map read
 * into extras; size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomShortLongMapResp implements Marshallable {
    public int seqNo, roomId;
    public long timestamp;
    public short flags;
    /**
     * ProtoUtil.unmarshallMap fills this map in place, which is why it is created when the object
     * is.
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
        // The 4 + 4 + 8 + 2 = 18 fixed bytes come before the map; a BufferUnderflowException
        // anywhere in the sequence, including inside unmarshallMap, is rethrown as
        // InvalidProtocolData.
        try {
            this.seqNo = payload.getInt();
            this.roomId = payload.getInt();
            this.timestamp = payload.getLong();
            this.flags = payload.getShort();
            ProtoUtil.unmarshallMap(payload, this.extras, Integer.class,
                    String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
