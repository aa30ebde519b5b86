/*
 * Builds a request for objects of a one-byte type, tied to post ids held in a Long-to-Long map,
 * along with a count, the uid and a sequence id. marshall writes the four fixed fields and then
 * hands the map to ProtoUtil; size() adds the same parts. Decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetObjByPostIdReq implements ProtocolMessage{
    public int uid;
    public int seqId;
    public byte objType;
    public int count;
    public HashMap<Long, Long> postIds = new HashMap<Long, Long>();



    /**
     * The 13 fixed bytes are followed by ProtoUtil's size for postIds, which has to change
     * together with the writeMap call in marshall.
     */
    @Override
    public int size() {
        // seq(4) + uid(4) + objType(1) + count(4)
        return 4 + 4 + 1 + 4 + ProtoUtil.sizeOf(postIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(objType);
        // count is written exactly as set; nothing here derives it from postIds, so callers must
        // fill it themselves.
        out.putInt(count);
        // Both the keys and the values are Long, and that class argument tells ProtoUtil how to
        // encode each entry.
        ProtoUtil.writeMap(out, postIds, Long.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();

    }

    @Override
    public String toString() {
        return "PCS_KKGetObjByVideoPostId{" +
                ", uid=" + uid +
                ", seqId=" + seqId +
                ", objType=" + objType +
                ", count=" + count +
                ", post_ids=" + postIds.toString() +
                '}';
    }
}
