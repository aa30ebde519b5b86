package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Pulls the requests to join this user's groups made between two times (uri 695171, answered on
 * 695427 with a PullJoinRecordsRes).
 */
public class PullJoinRecordsReq implements Marshallable {
    public int uid;
    public int seqId;
    public long start;
    public long end;

    /**
     * uid and seqId (4 each), then start and end (8 each), giving 24 bytes.
     */
    @Override
    public int size() {
        return 4 + 4 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(start);
        out.putLong(end);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            start = in.getLong();
            end = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * uid and seqId are printed unsigned, so negative ints show as values above 2147483647.
     */
    @Override
    public String toString() {
        return "PullJoinRecordsReq{uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", start=" + start
                + ", end=" + end + "}";
    }
}
