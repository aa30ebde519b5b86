/*
 * Builds an outbound request carrying a sequence id, the sender's uid, an option word and a list
 * of peer uids. size() gives the byte count and marshall() writes the same fields, in order, into
 * a buffer the caller supplies. Decoding is unsupported, so this message is only ever encoded.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class DelFollowReq implements ProtocolMessage {
    public int seqId;
    public int myUid;
    public int option;
    public List<Integer> peerUids = new ArrayList<Integer>();

    public int size()
    {
        // Three fixed ints (seqId, myUid, option) take 12 bytes; the rest is ProtoUtil's size for
        // peerUids, which must stay in step with the writeList call in marshall.
        return 4 * 3 + ProtoUtil.sizeOf(peerUids);
    }

    public ByteBuffer marshall(ByteBuffer out)
    {
        // This order defines the wire layout; the buffer needs at least size() bytes remaining, or
        // a put throws BufferOverflowException.
        out.putInt(this.seqId);
        out.putInt(this.myUid);
        out.putInt(this.option);
        ProtoUtil.writeList(out, peerUids, Integer.class);

        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_DelFollowReq{" +
                "seqId=" + seqId +
                ", myUid=" + myUid +
                ", option=" + option +
                ", peerUids=" + peerUids +
                '}';
    }
}
