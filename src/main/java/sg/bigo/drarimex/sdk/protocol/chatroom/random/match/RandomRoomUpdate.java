/*
 * Carries a room update in both directions: roomId, seqid, uid and lastTime as fixed-width fields,
 * followed by an info string through ProtoUtil. marshall and unmarshall share one field order, and
 * size adds the encoded string size to the fixed part.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.match;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomUpdate implements Marshallable {
    public long roomId;
    public int seqid;
    public int uid;
    public long lastTime;
    public String info;

    @Override
    public int size() {
        // 24 = roomId 8 + seqid 4 + uid 4 + lastTime 8.
        return (ProtoUtil.sizeOf(this.info) + 24);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.roomId);
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putLong(this.lastTime);
        ProtoUtil.writeString(out, this.info);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.roomId = in.getLong();
            this.seqid = in.getInt();
            this.uid = in.getInt();
            this.lastTime = in.getLong();
            // The string is read last. A BufferUnderflowException from the fixed reads or from
            // this call becomes InvalidProtocolData.
            this.info = ProtoUtil.readString(in);
        } catch (BufferUnderflowException err) {
            throw new InvalidProtocolData(err);
        }
    }
}
