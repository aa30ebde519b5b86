package sg.bigo.drarimex.sdk.protocol.chatroom.random.match;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomStatus implements Marshallable {
    public int seqid;
    public int uid;
    public long timestamp;
    public int status;
    public long roomId;
    public byte flag;
    public String info;

    @Override
    public int size() {
        // 29 = seqid 4 + uid 4 + timestamp 8 + status 4 + roomId 8 + flag 1; the encoded string
        // size is added on top.
        return (ProtoUtil.sizeOf(this.info) + 29);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putLong(this.timestamp);
        out.putInt(this.status);
        out.putLong(this.roomId);
        out.put(this.flag);
        ProtoUtil.writeString(out, this.info);
        return out;
    }

    /**
     * Mirrors marshall field for field; any reordering must be made in both.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqid = in.getInt();
            this.uid = in.getInt();
            this.timestamp = in.getLong();
            this.status = in.getInt();
            this.roomId = in.getLong();
            // flag is a single byte, not an int.
            this.flag = in.get();
            this.info = ProtoUtil.readString(in);
        } catch (BufferUnderflowException err) {
            throw new InvalidProtocolData(err);
        }
    }
}
