package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Answer (uri 16259) to leaving a group call: the request's seqId and the gid.
 */
public class LeaveMediaGroupRes implements Marshallable {
    public int seqId;
    public long gid;

    @Override
    public int size() {
        // 12 = seqId 4 + gid 8.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // If fewer than 8 bytes remain here, InvalidProtocolData is thrown, but seqId has
            // already been overwritten.
            gid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LeaveMediaGroupRes{seqId=" + (seqId & 0xFFFFFFFFL)
                + ", gid=" + gid + "}";
    }
}
