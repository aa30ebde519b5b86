/*
 * Encodes a request carrying the caller's uid, a sequence id and a list of integer uids. Only size
 * and marshall work; unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UidListReq implements ProtocolMessage {

    public int myUid;
    public int seqId;
    public ArrayList<Integer> uids = new ArrayList<Integer>();

    @Override
    public int size() {
        return 8 + ProtoUtil.sizeOf(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId is written before myUid, the reverse of the field order; this is the wire layout,
        // and the 8 bytes in size cover these two ints.
        out.putInt(seqId);
        out.putInt(myUid);
        ProtoUtil.marshallCollection(out, uids, Integer.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(" seqId:").append(seqId & 0xFFFFFFFFl);
        // Logs only how many uids there are, not the uids themselves.
        sb.append(" uids:").append(uids.size());

        return sb.toString();
    }

}
