package sg.bigo.drarimex.sdk.protocol.chatroom.random.match;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomList implements Marshallable {
    public long gid;
    public int seq;
    public int uid;
    public Vector<Integer> invitees = new Vector<>();
    public long inviter;
    public String topic;

    @Override
    public int size() {
        // 16 covers gid 8 + seq 4 + uid 4, and 8 covers inviter; the list and topic add
        // their encoded sizes.
        return ((ProtoUtil.sizeOf(this.invitees) + 16) + 8) + ProtoUtil.sizeOf(this.topic);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.gid);
        out.putInt(this.seq);
        out.putInt(this.uid);
        // The tag list sits between uid and inviter, so its encoded length moves every later
        // field.
        ProtoUtil.writeList(out, this.invitees, Integer.class);
        out.putLong(this.inviter);
        ProtoUtil.writeString(out, this.topic);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Only ever sent by this side, never decoded.
        throw new UnsupportedOperationException();
    }
}
