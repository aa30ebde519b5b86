/*
 * Room detail message that is both written and read with one layout: four ints, an 8-byte roomId,
 * a 2-byte count, then the roomName string. marshall, unmarshall and size() have to change
 * together to keep that layout in step.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomDetailPush implements Marshallable {

    public int uid;
    public int seqId;

    public int value;

    public int flag;

    public long roomId;
    public short count;

    public String roomName;

    @Override
    public int size() {

        // 26 = four ints (16) + roomId (8) + count (2); the encoded size of the name is added on
        // top.
        return ProtoUtil.calcStringSize(roomName) + 26;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(value);
        out.putInt(flag);
        out.putLong(roomId);
        out.putShort(count);
        ProtoUtil.marshallString(out, roomName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            value = in.getInt();
            flag = in.getInt();
            roomId = in.getLong();
            count = in.getShort();
            // roomName is read last, so it consumes whatever follows count according to
            // ProtoUtil's string encoding.
            roomName = ProtoUtil.unmarshallString(in);
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
