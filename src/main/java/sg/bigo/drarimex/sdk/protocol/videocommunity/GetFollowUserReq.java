/*
 * Encodes a request for a page of followed users. The caller fills the public fields and the list
 * of extra attribute names, then size gives the byte count and marshall writes them; decoding is
 * not supported.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetFollowUserReq implements ProtocolMessage {

    public int seqId;
    public int myUid;
    public int begin;
    public int timestamp;
    public int count;
    public byte option;
    public List<String> otherAttrs = new ArrayList<String>();

    @Override
    public int size() {
        // The fixed part is five 4-byte ints and one byte, 21 bytes in all, plus whatever
        // ProtoUtil reports for the attribute list.
        return 4 + 4 + 4 + 4 + 4 + 1 + ProtoUtil.sizeOf(otherAttrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This write order is the wire layout and must stay in step with size; seqId goes first,
        // ahead of myUid.
        out.putInt(seqId);
        out.putInt(myUid);
        out.putInt(begin);
        out.putInt(timestamp);
        out.putInt(count);
        out.put(option);
        ProtoUtil.marshallCollection(out, otherAttrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
       throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GetFollowUserReq{" +
                "seqId=" + seqId +
                ", myUid=" + myUid +
                ", begin=" + begin +
                ", timestamp=" + timestamp +
                ", count=" + count +
                ", option=" + option +
                ", otherAttr=" + otherAttrs +
                '}';
    }
}
