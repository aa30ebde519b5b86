package sg.bigo.drarimex.sdk.protocol.chatroom.random.match;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomList implements Marshallable {
    public long roomId;
    public int seqid;
    public int uid;
    public Vector<Integer> tagIds = new Vector<>();
    public long timestamp;
    public String name;

    @Override
    public int size() {
        // 16 covers roomId 8 + seqid 4 + uid 4, and 8 covers timestamp; the list and name add
        // their encoded sizes.
        return ((ProtoUtil.sizeOf(this.tagIds) + 16) + 8) + ProtoUtil.sizeOf(this.name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.roomId);
        out.putInt(this.seqid);
        out.putInt(this.uid);
        // The tag list sits between uid and timestamp, so its encoded length moves every later
        // field.
        ProtoUtil.writeList(out, this.tagIds, Integer.class);
        out.putLong(this.timestamp);
        ProtoUtil.writeString(out, this.name);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Only ever sent by this side, never decoded.
        throw new UnsupportedOperationException();
    }
}
