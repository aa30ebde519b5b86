/*
 * Builds a request for posts by a list of 64-bit ids. marshall writes uid, the sequence id and
 * then the id list through ProtoUtil, and size() adds the same three parts. It can be encoded but
 * not decoded.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetPostsByIdReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public ArrayList<Long> postIds = new ArrayList<Long>();

    @Override
    public int size() {
        // 8 fixed bytes for uid and seqId, plus ProtoUtil's size for postIds.
        return 4 + 4 + ProtoUtil.sizeOf(postIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.writeList(out, postIds, Long.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The mask widens seqId to an unsigned value, so a seqId of -1 prints as 4294967295; uid
        // is left out of this text.
        sb.append(" seqId:").append(seqId & 0xFFFFFFFFL);
        sb.append(" postIds:").append(postIds);

        return sb.toString();
    }
}
