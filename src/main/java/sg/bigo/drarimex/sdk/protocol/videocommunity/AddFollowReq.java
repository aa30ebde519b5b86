/*
 * Encodes a request carrying a sequence id, the sender's uid and a list of peer uids. The type is
 * send-only, so unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class AddFollowReq implements ProtocolMessage {
    public int seqId;
    public int myUid;
    public List<Integer> peerUids = new ArrayList();

    public AddFollowReq() {
    }

    public int size() {
        // Eight bytes cover the two leading ints, plus whatever ProtoUtil reports for the encoded
        // list.
        return ProtoUtil.calcMarshallSize(this.peerUids) + 8;
    }

    /**
     * Writes fields in the order that size() counts them. The caller must supply a buffer with at
     * least size() bytes remaining, or a put overflows.
     */
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.seqId);
        buffer.putInt(this.myUid);
        ProtoUtil.marshallList(buffer, this.peerUids, Integer.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_AddFollowReq{seqId=" + this.seqId + ", myUid=" + this.myUid + ", peerUids=" + this.peerUids + "}";
    }
}
