/*
 * Inbound fan notice about a room. unmarshall fills eight fields from a buffer, mixing fixed-width
 * numbers with ProtoUtil-decoded strings, and toString renders them for logs. Sizing and encoding
 * are refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class BatchNoticeFansForRoomRes implements Marshallable {

    public int uid;
    public int seqId;
    public String nickName;
    public long roomId;
    public String roomName;
    public String msg;
    public int extraInt;
    public long time;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // On the wire seqId comes before uid, the reverse of the field declarations, so keep
            // this read order when editing.
            seqId = bb.getInt();
            uid = bb.getInt();
            nickName = ProtoUtil.unmarshallString(bb);
            roomId = bb.getLong();
            roomName = ProtoUtil.unmarshallString(bb);
            msg = ProtoUtil.unmarshallString(bb);
            extraInt = bb.getInt();
            time = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked into a long so it prints as unsigned; an int of -1 shows as 4294967295.
        return "PCS_BatchNoticeFansForRoomRes{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", extraInt=" + extraInt
                + ", roomId=" + roomId
                + ", time=" + time
                + ", nickName='" + nickName + '\''
                + ", roomName='" + roomName + '\''
                + ", msg='" + msg + '\''
                + '}';
    }
}
