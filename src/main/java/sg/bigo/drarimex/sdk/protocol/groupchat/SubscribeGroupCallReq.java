package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Subscribes to a group's call state (uri 21635): gid, seqId, uid, then a reserved int.
 */
public class SubscribeGroupCallReq implements Marshallable {
    public long gid;
    public int seqId;
    public int uid;
    public int extra;

    @Override
    public int size() {
        // 20 = gid 8 + seqId 4 + uid 4 + extra 4.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        out.putInt(uid);
        // extra is always written, so the packet is always 20 bytes, and unmarshall needs all of
        // them.
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            uid = in.getInt();
            extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SubscribeGroupCallReq{gid=" + gid
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", extra=" + extra + "}";
    }
}
