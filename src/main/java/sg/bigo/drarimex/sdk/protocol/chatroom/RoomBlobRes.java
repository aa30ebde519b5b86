/*
 * Decode-only reply carrying a byte payload for a room. unmarshall reads uid, seqId, roomId and
 * flag (20 fixed bytes), then hands the remaining input to ProtoUtil.unmarshallBytes for data.
 * size() and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomBlobRes implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;
    public int flag;
    public byte[] data;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            flag = in.getInt();
            data = ProtoUtil.unmarshallBytes(in);
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
