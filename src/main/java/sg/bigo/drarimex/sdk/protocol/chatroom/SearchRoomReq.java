package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Searches chat rooms by a key (uri 258441, answered on 258697 with the rooms found), asking for
 * at most count rooms.
 */
public class SearchRoomReq implements Marshallable {
    public int uid;
    public int seqId;
    public String key;
    public short count;

    /**
     * 10 fixed bytes (uid 4, seqId 4, count 2), plus key as ProtoUtil counts it.
     */
    @Override
    public int size() {
        return 4 + 4 + ProtoUtil.calcMarshallSize(key) + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshall(out, key);
        // count follows the variable-length key. As a short it can ask for at most 32767 rooms.
        out.putShort(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            key = ProtoUtil.unMarshallShortString(in);
            count = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SearchRoomReq{uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", key=" + key
                + ", count=" + count + "}";
    }
}
